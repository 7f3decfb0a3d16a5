/*
 * Deserializes JSON with Gson into the given class and casts the result to BaseHaitaoEntity; a
 * class not assignable to it throws ClassCastException.
 */
package com.lanvarex.tool;

import com.google.gson.Gson;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;

public class ResolveJsonUtil {

	/**
	 * JSON解析
	 * 
	 * @param result
	 * @param classType
	 * @return
	 */
	public static BaseHaitaoEntity Resolve(String result, Class classType) {
		Gson gson = new Gson();
		BaseHaitaoEntity baseEntity = null;
		baseEntity = (BaseHaitaoEntity) gson.fromJson(result, classType);

		return baseEntity;
	}

}
