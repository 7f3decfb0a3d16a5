/*
 * isEmpty is true for null and for "", but false for " ".
 */
package com.seltanor.common.tools;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
