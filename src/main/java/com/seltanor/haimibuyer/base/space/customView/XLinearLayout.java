/*
 * A LinearLayout that creates a SpaceTools from itself and its XML attributes when built, with the
 * one-argument constructor passing null attributes, and exposes the resulting helper as a
 * SpaceViewGroupHelper.
 */
package com.seltanor.haimibuyer.base.space.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class XLinearLayout extends LinearLayout implements ISpaceViewSetting {
	private SpaceTools mSpaceTools;

	public XLinearLayout(Context context) {
		this(context, null);
	}

	public XLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	private void init(AttributeSet attrs){
		mSpaceTools = new SpaceTools(this, attrs);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public SpaceViewGroupHelper getSpaceHelper() {
		// The downcast throws ClassCastException if the returned helper is not a
		// SpaceViewGroupHelper.
		return (SpaceViewGroupHelper) mSpaceTools.getSpaceHelper();
	}
}
