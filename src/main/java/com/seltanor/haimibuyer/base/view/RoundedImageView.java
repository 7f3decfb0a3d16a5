/*
 * Clips an image view to a rounded rectangle or an oval built from its current size, and strokes
 * an optional border inside that shape. Without mutate background only the image content is
 * clipped, in onDraw; with it, draw() clips the whole view, background included. In both modes the
 * border is drawn after the clip is undone.
 */
package com.seltanor.haimibuyer.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.daldalia.activity.R;

/**
 * An ImageView clipped to a rounded rectangle (or an oval), with an optional border. Radius and
 * border width are in pixels. With mutate background the background is clipped too.
 * XML: corner_radius, border_width, border_color, mutate_background, oval.
 */
public class RoundedImageView extends ImageView {

	private float mCornerRadius = 0f;
	private float mBorderWidth = 0f;
	private int mBorderColor = 0xFF000000;
	private boolean mMutateBackground = false;
	private boolean mOval = false;

	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With no XML attributes, as from the one-argument constructor, every value keeps its
		// default.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
		mCornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0f);
		mBorderWidth = a.getDimension(R.styleable.RoundedImageView_border_width, 0f);
		mBorderColor = a.getColor(R.styleable.RoundedImageView_border_color, mBorderColor);
		mMutateBackground = a.getBoolean(R.styleable.RoundedImageView_mutate_background, false);
		mOval = a.getBoolean(R.styleable.RoundedImageView_oval, false);
		a.recycle();
		// Stroke style, so the border is an outline and not a filled shape.
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setCornerRadius(float radius) {
		mCornerRadius = radius;
		invalidate();
	}

	public void setBorderWidth(float width) {
		mBorderWidth = width;
		invalidate();
	}

	public void setBorderColor(int color) {
		mBorderColor = color;
		invalidate();
	}

	public void setMutateBackground(boolean mutate) {
		mMutateBackground = mutate;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		if (!mMutateBackground) {
			super.draw(canvas);
			return;
		}
		// background and image both inside the rounded shape
		int saveCount = canvas.save();
		canvas.clipPath(getShapePath());
		super.draw(canvas);
		// Restoring before the border keeps the clip off it, so its full stroke width shows.
		canvas.restoreToCount(saveCount);
		drawBorder(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMutateBackground) {
			// draw() has clipped already and draws the border
			super.onDraw(canvas);
			return;
		}
		int saveCount = canvas.save();
		canvas.clipPath(getShapePath());
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
		drawBorder(canvas);
	}

	private Path getShapePath() {
		// Built from the current size on each draw, so a resize needs no extra work.
		mRect.set(0, 0, getWidth(), getHeight());
		mClipPath.reset();
		if (mOval) {
			mClipPath.addOval(mRect, Path.Direction.CW);
		} else {
			mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
		}
		return mClipPath;
	}

	private void drawBorder(Canvas canvas) {
		if (mBorderWidth <= 0) {
			return;
		}
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);
		// Insetting by half the width keeps the stroke inside the view: a 4 px border gives a
		// rectangle 2 px in from each side, and the stroke spans 0 to 4 px.
		float half = mBorderWidth / 2;
		mRect.set(half, half, getWidth() - half, getHeight() - half);
		if (mOval) {
			canvas.drawOval(mRect, mBorderPaint);
		} else {
			// Shrinking the radius by the inset keeps the stroke's outer edge on the clip's curve:
			// radius 10 with a 4 px border gives 8, and a radius below the inset becomes 0, a
			// square corner.
			float radius = Math.max(mCornerRadius - half, 0);
			canvas.drawRoundRect(mRect, radius, radius, mBorderPaint);
		}
	}
}
