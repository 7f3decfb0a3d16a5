/*
 * Base for adapters whose rows are check boxes, holding a first-pass flag and two optional
 * callbacks that callers register through the setters before rows are bound.
 */
package com.seltanor.haimibuyer.live.adapter;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

public abstract class CheckBoxAdapter extends BaseAdapter {
	/**
	 * Starts true; the subclasses here clear it after binding their last position, which ends the
	 * first-init callback window.
	 */
	protected boolean mIsFristInit = true;
	protected OnFirstInitCallback mOFirstInitCallback;
	protected OnItemClickCallback mOnItemClickCallback;

	public static interface OnItemClickCallback {
		void onItemCheckedChanage(View checkBox);
	}
	
	public static interface OnFirstInitCallback {
		void onFristInit(CheckBox checkBox);
	}
	
	public void setOnItemClickCallback(OnItemClickCallback callback) {
		mOnItemClickCallback = callback;
	}
	
	public void setOnFirstInitCallback(OnFirstInitCallback callback) {
		mOFirstInitCallback = callback;
	}
}
