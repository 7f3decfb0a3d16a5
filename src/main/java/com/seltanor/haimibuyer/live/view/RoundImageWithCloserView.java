/*
 * Shows one image in a rounded, bordered frame with an optional delete icon in the corner.
 * setImageUrl sends strings that start with "http" to the shared network image request and treats
 * any other string as a local path. Taps on the delete icon are forwarded to an
 * OnCloseButtonClickListener; registering one makes the icon visible, and disableCloseButton hides
 * it.
 */
package com.seltanor.haimibuyer.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.haimibuyer.base.view.RoundedImageView;
import com.seltanor.haimibuyer.live.util.ImageUtils;
import com.seltanor.haimibuyer.request.BaseRequest;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class RoundImageWithCloserView extends RelativeLayout {
    
    @ViewInject(R.id.pic_iv)
    private RoundedImageView mImageView;
    
    @ViewInject(R.id.delete_pic_iv)
    private ImageView mCloser;
    
    private Context mContext;

    public RoundImageWithCloserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public RoundImageWithCloserView(Context context) {
        super(context);
        mContext = context;
        initView();
    }
    
    private void initView() {
        // Inflating into this view and then injecting binds mImageView and mCloser and the
        // @OnClick handler; the styling below needs mImageView to be bound first.
        View view = inflate(mContext, R.layout.product_item_image_with_close_layout, this);
        ViewUtils.inject(this, view);
        setImageViewPropreity();
    }
    
    public void setImageUrl(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // The prefix check also matches "https"; null or empty strings leave the image
            // unchanged.
            if (imageUrl.startsWith("http")) {
                setHttpImageUrl(imageUrl);
            } else {
                setLocalImageUrl(imageUrl);
            }
        }
        
    }
    
    public void setHttpImageUrl(String imageUrl) {
        RequestFactory.getImageRequest(mContext).startImageRequest(imageUrl, mImageView, BaseRequest.getDefaultImageOption(mContext));
    }
    
    public void setLocalImageUrl(final String imageUrl) {
        ImageUtils.displayLocalImage(imageUrl, mImageView, null, null);
    }
    
    private void setImageViewPropreity() {
        // Center-crop fills the square frame set by the caller's layout params, cutting off
        // whatever overflows instead of letterboxing.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP); // 居中裁剪显示
        mImageView.setCornerRadius(8f);                           // 弧角
        mImageView.setBorderWidth(1f);                          // 边框宽度
        mImageView.setBorderColor(getResources().getColor(R.color.gray2));
        mImageView.setMutateBackground(true);
    }
    
    @OnClick(R.id.delete_pic_iv)
    private void onCloseButtonClick(View view) {
        // Without a registered listener, tapping the icon does nothing.
        if (mOnCloseButtonClickListener != null) {
            mOnCloseButtonClickListener.onCloseButtonClick(view);
        }
    }
    
    public RoundedImageView getImageView() {
        return mImageView;
    }
    
    public void disableCloseButton() {
        mCloser.setVisibility(View.GONE);
    }
    
    public void setOnImageLoadingCompleteListener(OnImageLoadingCompleteListener l) {
        mOnImageLoadingCompleteListener = l;
    }
    
    public void setOnCloseButtonClickListener(OnCloseButtonClickListener l) {
        // Registering a listener is what shows the icon; passing null still shows it, but taps
        // then do nothing.
        mCloser.setVisibility(View.VISIBLE);
        mOnCloseButtonClickListener = l;
    }
    
    public static interface OnCloseButtonClickListener {
        public void onCloseButtonClick(View v);
    }
    
    public static interface OnImageLoadingCompleteListener {
        public void onLoadComplete(String url, String picturePath);
    }
    
    private OnCloseButtonClickListener mOnCloseButtonClickListener;
    private OnImageLoadingCompleteListener mOnImageLoadingCompleteListener;
    
}
