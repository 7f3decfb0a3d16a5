/*
 * Adapts a Volley image load to an ImageView. The returned listener updates the view first and
 * then tells the optional OnImageLoadListener; the three-argument form passes null as that
 * listener.
 */
package com.seltanor.common.http.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * 生成 Volley 的图片监听：加载中显示默认图，失败显示错误图（资源 id 为 0 时不设置），并转发给 OnImageLoadListener
 */
public class SeltanorImageLoader {

	public static ImageLoader.ImageListener getImageListener(ImageView view, int defaultImageResId, int errorImageResId) {
		return getImageListener(view, defaultImageResId, errorImageResId, null);
	}

	public static ImageLoader.ImageListener getImageListener(final ImageView view, final int defaultImageResId,
			final int errorImageResId, final OnImageLoadListener listener) {
		return new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}
				// Only onloadFail and onLoadFinish are called from here; onPreHandle is left to
				// other callers.
				if (listener != null) {
					listener.onloadFail();
				}
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// A null bitmap shows the default image and is not passed on, which is how the
				// listener only ever sees non-null bitmaps.
				Bitmap bitmap = response.getBitmap();
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
					if (listener != null) {
						listener.onLoadFinish(bitmap);
					}
				} else if (defaultImageResId != 0) {
					view.setImageResource(defaultImageResId);
				}
			}
		};
	}
}
