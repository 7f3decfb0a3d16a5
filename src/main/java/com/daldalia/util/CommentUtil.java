/*
 * Truncates a decimal price string toward zero, so "12.9" gives "12" and "-1.5" gives "-1".
 */
package com.daldalia.util;

/**
 * 公用
 * 
 */

public class CommentUtil {

	//把double转换为long
		public static String DoubleToLong(String price) {
			long l=(long)Double.parseDouble(price);  
			return l+"";
		}
	
}
