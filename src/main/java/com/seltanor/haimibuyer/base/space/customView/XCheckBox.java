/*
 * A CheckBox that builds a SpaceTools from itself and its XML attributes when constructed, and
 * hands out that object's helper through ISpaceViewSetting; the one-argument constructor passes
 * null attributes on to the two-argument one, so init runs once per instance.
 */
package com.seltanor.haimibuyer.base.space.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class XCheckBox extends CheckBox implements ISpaceViewSetting
{
	private SpaceTools mSpaceTools;

	public XCheckBox(Context context)
	{
		this(context, null);
	}

	public XCheckBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}
	
	private void init(AttributeSet attrs){
		mSpaceTools = new SpaceTools(this, attrs);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public SpaceViewHelper getSpaceHelper() {
		return mSpaceTools.getSpaceHelper();
	}
}
