/*
 * SeltanorImageLoader calls onLoadFinish after showing a bitmap and onloadFail after a failed
 * load.
 */
package com.seltanor.common.http.image;

import android.graphics.Bitmap;

/**
 * 图片加载回调；onLoadFinish 只收到非空的图片
 */
public interface OnImageLoadListener {

	public abstract void onPreHandle(IImageRequest request);

	public abstract void onLoadFinish(Bitmap bitmap);

	public abstract void onloadFail();
}
