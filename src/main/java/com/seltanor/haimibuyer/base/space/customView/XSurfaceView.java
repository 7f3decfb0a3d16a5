/*
 * A transparent SurfaceView layered above the window that can either draw a single bitmap or cycle
 * through frames on a background thread. drawPic and the animation loop both lock the holder's
 * canvas, clear it to transparent, draw, and post it, storing the locked canvas in the shared
 * mCanvas field. The animation runs until stopAnimation clears the volatile flag; the surface
 * callbacks do nothing.
 */
package com.seltanor.haimibuyer.base.space.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.seltanor.haimibuyer.base.space.duomaispace.SpaceLog;

public class XSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "XSurfaceView";
	/**
	 * Volatile so the drawing thread sees the false written by stopAnimation; the loop checks it
	 * before each frame.
	 */
	private volatile boolean mNeedAnimationShow;

	private Canvas mCanvas;
	private SurfaceHolder holder;
	
	public XSurfaceView(Context context) {
		super(context);
		init(null, null);
	}
	
	public XSurfaceView(Context context, String pluginId) {
		super(context);
		// Every constructor calls init, so holder and the callback are always set.
		init(null, pluginId);
	}
	
	public XSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, null);
	}

	private void init(AttributeSet attrs, String pluginId) {
		initSurfaceView();
	}
	
	private void initSurfaceView() {
		holder = this.getHolder();
		holder.addCallback(this);
		// Placing the surface on top, together with the TRANSLUCENT format, lets the cleared
		// pixels show whatever lies behind.
		setZOrderOnTop(true);
		// 设置画布 背景透明
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void stopAnimation(){
		mNeedAnimationShow = false;
	}
	
	/**
	 * 只绘制一张图
	 * 
	 * @param bitmap
	 */
	public void drawPic(Bitmap bitmap) {
		if (bitmap == null)
			return;

		try {
			// The target rect matches the bitmap's size at the origin, so a 200x100 bitmap is
			// drawn unscaled into (0,0)-(200,100).
			Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			mCanvas = holder.lockCanvas();
			// lockCanvas returns null when the surface is not ready; nothing is drawn then, and no
			// unlock is needed.
			if (mCanvas != null) {
				// 清除画布
				mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				mCanvas.drawBitmap(bitmap, null, rect, null);
				holder.unlockCanvasAndPost(mCanvas);
			}
		} catch (Exception e) {
			SpaceLog.e(TAG, "drawPic()", e);
		}
	}

	/**
	 * Each frame is scaled into a width by height rect at the origin, with time milliseconds
	 * between frames.
	 */
	public void startAnimation(final Bitmap[] bitmaps, final int width, final int height, final long time) {
		if (bitmaps == null || bitmaps.length < 1)
			return;

		mNeedAnimationShow = true;
		// Each call starts its own thread, and every running thread stops on the same flag.
		new Thread(new Runnable() {
			public void run() {
				if(!mNeedAnimationShow){
					SpaceLog.e(TAG, "startAnimation() return | has been canceled!");
					return;
				}
				int current = 0;
				Rect rect = new Rect(0, 0, width, height);
				try {
					// Waits 100 ms before the first frame; a stopAnimation call during this wait
					// ends the loop before anything is drawn.
					Thread.sleep(100);
					while (mNeedAnimationShow) {
						mCanvas = holder.lockCanvas();
						if (mCanvas != null) {
							mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
							mCanvas.drawBitmap(bitmaps[current], null, rect, null);
							// The index advances only when a frame was drawn, then wraps: with 3
							// bitmaps it goes 0, 1, 2, 0.
							++current;
							holder.unlockCanvasAndPost(mCanvas);
							if (current == bitmaps.length) {
								current = 0;
							}
						}

						// Sleeps even when no canvas was available, so a frame that could not be
						// drawn is retried after time ms.
						Thread.sleep(time);
					}
				} catch (Exception e) {
					SpaceLog.e(TAG, "startAnimation()", e);
				}
			}
		}).start();
	}

}
