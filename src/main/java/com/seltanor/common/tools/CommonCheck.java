/*
 * Checks input format: isEmail trims the text, then matches it against one precompiled pattern.
 */
package com.seltanor.common.tools;

import java.util.regex.Pattern;

/**
 * 输入格式检查
 */
public class CommonCheck {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text.trim()).matches();
	}
}
