package com.seltanor.haimibuyer.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout with a thin grey line along its bottom edge, shown until hidden by
 * setShowOrHideLine(false).
 */
public class BtmLineLinearLayout extends LinearLayout {

	private static final int LINE_COLOR = 0xFFE0E0E0;

	private boolean mShowLine = true;
	private final Paint mLinePaint = new Paint();

	public BtmLineLinearLayout(Context context) {
		this(context, null);
	}

	public BtmLineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(LINE_COLOR);
	}

	public void setShowOrHideLine(boolean show) {
		mShowLine = show;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShowLine) {
			// one pixel high, over the children
			canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), mLinePaint);
		}
	}
}
