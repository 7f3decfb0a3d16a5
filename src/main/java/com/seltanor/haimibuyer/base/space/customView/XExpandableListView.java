/*
 * An ExpandableListView that creates a SpaceTools from itself and its XML attributes in both
 * constructors and returns that object's helper from getSpaceHelper; measuring stays stock, since
 * onMeasure only calls super.
 */
package com.seltanor.haimibuyer.base.space.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class XExpandableListView extends ExpandableListView
{
	private SpaceTools mSpaceTools;
	
	public XExpandableListView(Context context) {
		super(context, null);
		init(null);
	}
	
	public XExpandableListView (Context context, AttributeSet attrs)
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

	public SpaceViewHelper getSpaceHelper() {
		return mSpaceTools.getSpaceHelper();
	}
}
