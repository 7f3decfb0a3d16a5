/*
 * A TableLayout that creates a SpaceTools from itself and its XML attributes when constructed and
 * returns that object's helper as a SpaceViewGroupHelper; its measure and draw overrides only call
 * super.
 */
package com.seltanor.haimibuyer.base.space.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TableLayout;

public class XTableLayout extends TableLayout implements ISpaceViewSetting
{
	private SpaceTools mSpaceTools;

	public XTableLayout(Context context)
	{
		this(context, null);
	}

	public XTableLayout(Context context, AttributeSet attrs)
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
	
	public SpaceViewGroupHelper getSpaceHelper() {
		return (SpaceViewGroupHelper) mSpaceTools.getSpaceHelper();
	}
    
    /**
     * Only calls super; a ViewGroup skips onDraw unless it has a background or
     * setWillNotDraw(false) has been called.
     */
    @Override  
    protected void onDraw(Canvas canvas)   
    {  
    	super.onDraw(canvas);
    }
}
