/*
 * A GridView that builds a SpaceTools from itself and its XML attributes during construction and
 * returns that object's helper through ISpaceViewSetting.
 */
package com.seltanor.haimibuyer.base.space.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自适应的控件包括左右边距，上下边距，宽度，高度
 * 宽高以及上下左右边距可以分开处理
 */
public class XGridView extends GridView implements ISpaceViewSetting
{
	private SpaceTools mSpaceTools;
	
	public XGridView(Context context) {
		this(context, null);
	}
	
	public XGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}
	
	private void init(AttributeSet attrs){
		mSpaceTools = new SpaceTools(this, attrs);
	}
	
	/**
	 * Only calls super, so the grid measures exactly as a stock GridView.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public SpaceViewHelper getSpaceHelper() 
	{
		return mSpaceTools.getSpaceHelper();
	}
}
