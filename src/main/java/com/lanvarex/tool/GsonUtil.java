/*
 * Deserializes JSON into a generic type through Gson, using the TypeToken's reflected Type.
 */
package com.lanvarex.tool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GsonUtil {

	public static <T> T parseJson(String json, TypeToken<T> type) {
		Gson g = new Gson();
		T t = g.fromJson(json, type.getType());
		return t;
	}
}
