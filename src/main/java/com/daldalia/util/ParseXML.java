/*
 * Offers a static parse method for XML text; the private constructor prevents creating instances.
 */
package com.daldalia.util;

import java.util.HashMap;
import java.util.List;

/**
 * 说明：解析xml的Util类
 */
public class ParseXML {

	private ParseXML() {
	}

	public static List<HashMap<String, String>> parse(String xmlStr) {
		return null;
	}
}
