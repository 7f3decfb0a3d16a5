/*
 * An immutable set of options for one image request: the constructor fixes both image resource ids
 * and both size limits, and only getters follow, so a change needs a new instance.
 */
package com.seltanor.common.http.image;

/**
 * 图片请求选项：默认图、错误图和最大宽高（0 表示不限）
 */
public class ImageRequestOption {

	private int mDefaultImage;
	private int mErrorImage;
	private int mMaxWidth;
	private int mMaxHeight;

	public ImageRequestOption(int defaultImage, int errorImage, int maxWidth, int maxHeight) {
		mDefaultImage = defaultImage;
		mErrorImage = errorImage;
		mMaxWidth = maxWidth;
		mMaxHeight = maxHeight;
	}

	public int getDefaultImage() {
		return mDefaultImage;
	}

	public int getErrorImage() {
		return mErrorImage;
	}

	public int getMaxWidth() {
		return mMaxWidth;
	}

	public int getMaxHeight() {
		return mMaxHeight;
	}
}
