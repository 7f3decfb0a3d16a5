package com.daldalia.activity.logic;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Receives a view together with the bitmap meant to be shown in it.
 */
public interface ImgCallBack {
	/**
	 * 返回带图片的控件和图片数据
	 * @param imgview
	 * @param bitmap
	 */
	public void resultImgCall(ImageView imgview, Bitmap bitmap);
}
