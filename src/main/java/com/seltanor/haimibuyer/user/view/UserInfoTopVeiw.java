/*
 * A header holding only the head picture. It inflates its layout, loads the avatar URL from
 * ProfileData into one ImageView, and shows a rounded copy of the result. getHeadPicImageView
 * exposes that same view, so UserInfoActivity can draw locally picked images into it.
 */
package com.seltanor.haimibuyer.user.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.ImageUtil;
import com.seltanor.haimibuyer.request.BaseImageLoadListener;
import com.seltanor.haimibuyer.request.BaseRequest;
import com.seltanor.haimibuyer.workbench.entity.ProfileData;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UserInfoTopVeiw extends RelativeLayout {

    private static final String TAG = UserInfoTopVeiw.class.getSimpleName();
    /**
     * Used to inflate the layout and to get the image request and its default options.
     */
    private Context mContext;
    @ViewInject(R.id.img_head)
    private ImageView mHeadImage;

    public UserInfoTopVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public UserInfoTopVeiw(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = inflate(mContext, R.layout.user_info_top_view, this);
        ViewUtils.inject(this, view);
    }

    /**
     * A null profile is logged and ignored. An empty avatar URL starts no request and leaves the
     * current image in place.
     */
    public void update(ProfileData profileData) {
        if (profileData == null) {
            DebugLog.w(TAG, "update, profileData is null!");
            return;
        }
        String headImageUrl = profileData.getAvatar();
        if (!TextUtils.isEmpty(headImageUrl)) {
            RequestFactory.getImageRequest(mContext)
                    .startImageRequest(headImageUrl, mHeadImage, BaseRequest.getDefaultImageOption(mContext),
                    new BaseImageLoadListener() {

                        @Override
                        public void onImageLoadFinish(Bitmap bitmap) {
                            if (bitmap != null) {
                                // Once the loader delivers the bitmap, it is swapped for a rounded
                                // copy. A load failure does nothing here, leaving whatever the
                                // default image options show.
                                mHeadImage.setImageBitmap(ImageUtil.toRoundBitmap(bitmap));
                            }
                        }

                        @Override
                        public void onImageLoadFail() {
                        }
                    });
        }
    }

    /**
     * Applies the same rounding to a bitmap from elsewhere; null is ignored.
     */
    public void setHeadPic(Bitmap bitmap) {
        if (bitmap != null) {
            mHeadImage.setImageBitmap(ImageUtil.toRoundBitmap(bitmap));
        }
    }
    
    /**
     * Returns the same view that update loads into, so local images and server images share one
     * slot.
     */
    public ImageView getHeadPicImageView(){
        return mHeadImage;
    }
}
