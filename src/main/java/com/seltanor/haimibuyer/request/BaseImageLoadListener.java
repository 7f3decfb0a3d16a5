package com.seltanor.haimibuyer.request;

import android.graphics.Bitmap;

import com.seltanor.common.http.image.IImageRequest;
import com.seltanor.common.http.image.OnImageLoadListener;

/**
 * 图片加载回调的简化形式
 */
public abstract class BaseImageLoadListener implements OnImageLoadListener {

	public abstract void onImageLoadFinish(Bitmap bitmap);

	public abstract void onImageLoadFail();

	@Override
	public void onPreHandle(IImageRequest request) {
	}

	@Override
	public void onLoadFinish(Bitmap bitmap) {
		onImageLoadFinish(bitmap);
	}

	@Override
	public void onloadFail() {
		onImageLoadFail();
	}
}
