/*
 * Fetches a bitmap for a URL by delegating to HttpManage.getImage.
 */
package com.lanvarex.tool;

import android.graphics.Bitmap;

public class NetUtil {

	/**
	 * 从服务器端取图片
	 * 
	 * @return
	 */
	public static Bitmap getBitmapFromServer(String netAdress) {
		Bitmap b = null;
		b = HttpManage.getImage(netAdress);
		return b;
	}
}
