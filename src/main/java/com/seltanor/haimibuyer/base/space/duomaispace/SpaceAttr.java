/*
 * Carries thirteen size values for one view: width, height, four margins, four paddings, text size
 * and the two minimum sizes. Each starts as the no-value mark and is changed only by its setter,
 * which stores any number unchecked, and the getters return them as stored.
 */
package com.seltanor.haimibuyer.base.space.duomaispace;

/**
 * The values one X* view parsed from its Space attributes, in pixels. -1000 marks a value that was
 * not given; SpaceTools skips those.
 */
public class SpaceAttr {

	/**
	 * A real size of -1000 pixels cannot be told from the mark, and passing the mark to a setter
	 * makes that value unset again.
	 */
	private static final int NO_VALUE = -1000;

	/**
	 * Every field starts unset, so a fresh object leaves all of a view's sizes as they were.
	 */
	private int mWidth = NO_VALUE;
	private int mHeight = NO_VALUE;
	private int mMarginLeft = NO_VALUE;
	private int mMarginTop = NO_VALUE;
	private int mMarginRight = NO_VALUE;
	private int mMarginBottom = NO_VALUE;
	private int mPaddingLeft = NO_VALUE;
	private int mPaddingTop = NO_VALUE;
	private int mPaddingRight = NO_VALUE;
	private int mPaddingBottom = NO_VALUE;
	private int mTextSize = NO_VALUE;
	private int mMinWidth = NO_VALUE;
	private int mMinHeight = NO_VALUE;

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int value) {
		mWidth = value;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int value) {
		mHeight = value;
	}

	public int getMarginLeft() {
		return mMarginLeft;
	}

	public void setMarginLeft(int value) {
		mMarginLeft = value;
	}

	public int getMarginTop() {
		return mMarginTop;
	}

	public void setMarginTop(int value) {
		mMarginTop = value;
	}

	public int getMarginRight() {
		return mMarginRight;
	}

	public void setMarginRight(int value) {
		mMarginRight = value;
	}

	public int getMarginBottom() {
		return mMarginBottom;
	}

	public void setMarginBottom(int value) {
		mMarginBottom = value;
	}

	public int getPaddingLeft() {
		return mPaddingLeft;
	}

	public void setPaddingLeft(int value) {
		mPaddingLeft = value;
	}

	public int getPaddingTop() {
		return mPaddingTop;
	}

	public void setPaddingTop(int value) {
		mPaddingTop = value;
	}

	public int getPaddingRight() {
		return mPaddingRight;
	}

	public void setPaddingRight(int value) {
		mPaddingRight = value;
	}

	public int getPaddingBottom() {
		return mPaddingBottom;
	}

	public void setPaddingBottom(int value) {
		mPaddingBottom = value;
	}

	public int getTextSize() {
		return mTextSize;
	}

	public void setTextSize(int value) {
		mTextSize = value;
	}

	public int getMinWidth() {
		return mMinWidth;
	}

	public void setMinWidth(int value) {
		mMinWidth = value;
	}

	public int getMinHeight() {
		return mMinHeight;
	}

	public void setMinHeight(int value) {
		mMinHeight = value;
	}
}
