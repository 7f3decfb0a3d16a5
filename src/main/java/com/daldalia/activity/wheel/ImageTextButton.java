/*
 * Button that draws an icon centred at its top, then shifts the canvas before the Button draws its
 * own text. The icon comes from the custom "icon" attribute, falling back to the launcher
 * drawable, and either setIcon overload replaces it and redraws.
 */
package com.daldalia.activity.wheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.daldalia.activity.R;

public class ImageTextButton extends Button{
	//先在声明一个它的命名空间常量
		private final String namespace
			= "http://www.javaeye.com/custom";
		private int resourceId = 0;
		private Bitmap bitmap;

		public ImageTextButton(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.setClickable(true);
			resourceId = attrs.getAttributeResourceValue(namespace, "icon",
					R.drawable.ic_launcher);
			bitmap = BitmapFactory.decodeResource(this.getResources(),
					resourceId);
			this.setTextSize(12);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Halving with >>1 centres the icon: width 100 and icon 40 give x = 30.
			int x = (this.getMeasuredWidth() - bitmap.getWidth()) >> 1;
			int y = 0;
			canvas.drawBitmap(bitmap, x, y, null);
			// Moves the text down by half the height less the text size: height 80 and size 12 px
			// give 28.
			canvas.translate(0, (this.getMeasuredHeight() >> 1) - (int) getTextSize());
			super.onDraw(canvas);
		}

		public void setIcon(Bitmap bitmap) {
			this.bitmap = bitmap;
			this.invalidate();
		}

		public void setIcon(int drawable) {
			this.bitmap = BitmapFactory.decodeResource(this.getResources(),
					drawable);
			this.invalidate();
		}
}
