/*
 * Loads an image from a URL into an ImageView through the shared Volley ImageLoader, with optional
 * placeholder and error resources, size limits and a load callback. Every overload turns a null
 * URL into an empty string, then makes a getImageListener call followed by imageLoader.get. The
 * option-based overloads unpack ImageRequestOption or fall back to resource ids of 0. Each start
 * stores the returned container, so cancelRequest cancels only the most recent request from this
 * object.
 */
package com.seltanor.common.http;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.seltanor.common.http.image.SeltanorImageLoader;
import com.seltanor.common.http.image.IImageRequest;
import com.seltanor.common.http.image.ImageRequestOption;
import com.seltanor.common.http.image.OnImageLoadListener;

/**
 * 功能描述：用于图片请求<br>
 * 
 * 包含以下功能:<br>
 * 1、支持默认图<br>
 * 2、支持错误图<br>
 * 3、支持图片加载回调<br>
 */
public class ImageRequestImp implements IImageRequest {

    private static final String TAG = ImageRequestImp.class.getSimpleName();

    /**
     * Holds only the latest container; a new start replaces it without cancelling the earlier
     * load.
     */
    private ImageLoader.ImageContainer mImageContainer;
    private Context mContext;

    public ImageRequestImp(Context context) {
        mContext = context;
    }

    @Override
    public void cancelRequest() {
        // Nothing is cancelled before the first start, and any exception from cancelling is logged
        // and swallowed.
        try {
            if (mImageContainer != null) {
                mImageContainer.cancelRequest();
            }
        } catch (Exception e) {
            Log.d(TAG, "", e);
        }
    }

    @Override
    public void startImageRequest(String requestUrl, ImageView imageView, ImageRequestOption option) {
        if (requestUrl == null) {
            requestUrl = "";
        }
        if (option == null) {
            // Without options, resource ids of 0 are used and no size bounds are passed.
            startImageRequest(requestUrl, imageView, 0, 0);
        } else {
            startImageRequest(requestUrl, imageView, option.getDefaultImage(), option.getErrorImage(), option.getMaxWidth(), option.getMaxHeight());
        }
    }

    @Override
    public void startImageRequest(String requestUrl, ImageView imageView, ImageRequestOption option, OnImageLoadListener imageLoadListener) {
        if (requestUrl == null) {
            requestUrl = "";
        }
        if (option == null) {
            // Without options, this falls back to ids of 0 but keeps the callback.
            startImageRequest(requestUrl, imageView, 0, 0, imageLoadListener);
        } else {
            startImageRequest(requestUrl, imageView, option.getDefaultImage(), option.getErrorImage(), option.getMaxWidth(), option.getMaxHeight(),
                    imageLoadListener);
        }
    }

    @Override
    public void startImageRequest(String requestUrl, ImageView imageView, int resId, int errResId, OnImageLoadListener imageLoadListener) {
        if (requestUrl == null) {
            requestUrl = "";
        }
        ImageLoader.ImageListener listener = SeltanorImageLoader.getImageListener(imageView, resId, errResId, imageLoadListener);
        ImageLoader imageLoader = HttpGlobleFactory.getImageLoader(mContext);
        // No size bounds are given here; the bounded overloads below pass maxWidth and maxHeight
        // on to the loader.
        mImageContainer = imageLoader.get(requestUrl, listener);
    }

    @Override
    public void startImageRequest(String requestUrl, ImageView imageView, int resId, int errResId) {
        if (requestUrl == null) {
            requestUrl = "";
        }
        // Same as the callback overload above, but without a load callback.
        ImageLoader.ImageListener listener = SeltanorImageLoader.getImageListener(imageView, resId, errResId);
        ImageLoader imageLoader = HttpGlobleFactory.getImageLoader(mContext);
        mImageContainer = imageLoader.get(requestUrl, listener);
    }

    @Override
    public void startImageRequest(String requestUrl, ImageView imageView, int resId, int errResId, int maxWidth, int maxHeight) {
        if (requestUrl == null) {
            requestUrl = "";
        }
        ImageLoader.ImageListener listener = SeltanorImageLoader.getImageListener(imageView, resId, errResId);
        ImageLoader imageLoader = HttpGlobleFactory.getImageLoader(mContext);
        mImageContainer = imageLoader.get(requestUrl, listener, maxWidth, maxHeight);
    }

    @Override
    public void startImageRequest(String requestUrl, ImageView imageView, int resId, int errResId, int maxWidth, int maxHeight,
            OnImageLoadListener imageLoadListener) {
        if (requestUrl == null) {
            requestUrl = "";
        }
        // Same as the bounded overload above, plus the load callback handed to the listener
        // factory.
        ImageLoader.ImageListener listener = SeltanorImageLoader.getImageListener(imageView, resId, errResId, imageLoadListener);
        ImageLoader imageLoader = HttpGlobleFactory.getImageLoader(mContext);
        mImageContainer = imageLoader.get(requestUrl, listener, maxWidth, maxHeight);

    }

}
