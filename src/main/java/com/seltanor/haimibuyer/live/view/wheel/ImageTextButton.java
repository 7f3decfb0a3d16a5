/*
 * Draws a button with its icon horizontally centred at the top edge and the button's own text
 * shifted down below it. The constructor decodes the icon once from a custom XML attribute,
 * falling back to the launcher drawable, and setIcon swaps the bitmap and redraws.
 */
package com.seltanor.haimibuyer.live.view.wheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.daldalia.activity.R;

public class ImageTextButton extends Button {
	private final String namespace = "http://www.javaeye.com/custom";
	private Bitmap bitmap;
	private int resourceId = 0;
	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// 获取自定义属性icon,在当前按钮的xml文件中定义
		resourceId = attrs.getAttributeResourceValue(namespace, "icon", R.drawable.ic_launcher);
		bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		setTextSize(12);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 这个位置全靠bitmap的Height和Width这2个属性;
		int x = (getMeasuredWidth() - bitmap.getWidth()) >> 1;
		int y = getMeasuredHeight() - getMeasuredHeight();
		canvas.drawBitmap(bitmap, x, y, null);

		// Moving the canvas before super.onDraw makes the inherited text drawing land below the
		// icon instead of over it.
		canvas.translate(0, getMeasuredHeight() / 2 - (int) getTextSize() );
		super.onDraw(canvas);
	}

	public void setIcon(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public void setIcon(int resourceId) {
		this.bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		invalidate();
	}

}
