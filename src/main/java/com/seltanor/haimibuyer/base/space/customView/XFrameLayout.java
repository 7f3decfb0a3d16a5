/*
 * A FrameLayout that creates a SpaceTools from itself and its XML attributes during construction
 * and returns that object's helper typed as a SpaceViewGroupHelper.
 */
package com.seltanor.haimibuyer.base.space.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class XFrameLayout extends FrameLayout implements ISpaceViewSetting {
	private SpaceTools mSpaceTools;

	public XFrameLayout(Context context) {
		super(context, null);
		init(null);
	}
	
	public XFrameLayout(Context context, AttributeSet attrs) {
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
		// The cast throws ClassCastException if SpaceTools returns a helper that is not a
		// SpaceViewGroupHelper.
		return (SpaceViewGroupHelper) mSpaceTools.getSpaceHelper();
	}
}
