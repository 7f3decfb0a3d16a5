package com.seltanor.common.tools;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 请求内容的编码工具
 */
public class HttpUtilTools {

	/**
	 * The UTF-8 bytes are Base64-encoded on one line with no breaks; a null content throws
	 * NullPointerException.
	 */
	public static String encryptBase64(String content) {
		return Base64.encodeToString(content.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
