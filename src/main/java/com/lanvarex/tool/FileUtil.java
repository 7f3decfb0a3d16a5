package com.lanvarex.tool;

import java.io.File;

public class FileUtil {

	/**
	 * True when path names an existing file or folder; false for null or "".
	 */
	public static boolean isExists(String path) {
		return path != null && path.length() > 0 && new File(path).exists();
	}
}
