package com.lanvarex.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class HttpManage {

	/**
	 * Downloads the picture at the address (blocking, so not on the main thread) and decodes it;
	 * null when the download or the decoding fails.
	 */
	public static Bitmap getImage(String path) {
		try {
			byte[] data = NetWorkTool.getImageResourceFromWeb(path);
			if (data != null) {
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		} catch (Exception e) {
			LogUtil.info("getImage", String.valueOf(e.getMessage()));
		}
		return null;
	}
}
