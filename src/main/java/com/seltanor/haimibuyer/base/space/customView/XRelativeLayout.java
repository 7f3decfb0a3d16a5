/*
 * A RelativeLayout that builds a SpaceTools from itself and its XML attributes in its constructors
 * and returns that object's helper cast to SpaceViewGroupHelper.
 */
package com.seltanor.haimibuyer.base.space.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class XRelativeLayout extends RelativeLayout implements ISpaceViewSetting {
	
	private SpaceTools mSpaceTools;
	
	public XRelativeLayout(Context context) {
		this(context, null);
	}

	public XRelativeLayout(Context context, AttributeSet attrs) {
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
		// The cast throws ClassCastException if the helper is not a SpaceViewGroupHelper.
		return (SpaceViewGroupHelper) mSpaceTools.getSpaceHelper();
	}
}
