/*
 * A header card showing the avatar, nickname and signature from a ProfileData. It sets its own
 * padding and white background before inflating its layout, so the host layout does not need to.
 * update starts an asynchronous avatar load that ends in a rounded bitmap, then fills the two text
 * fields.
 */
package com.seltanor.haimibuyer.user.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.ImageUtil;
import com.seltanor.haimibuyer.request.BaseImageLoadListener;
import com.seltanor.haimibuyer.request.BaseRequest;
import com.seltanor.haimibuyer.workbench.entity.ProfileData;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class UserTopView extends RelativeLayout {

    private static final String TAG = UserTopView.class.getSimpleName();

    @ViewInject(R.id.headImage)
    private ImageView mHeadImage;
    @ViewInject(R.id.userName)
    private TextView mUserName;
    @ViewInject(R.id.userSignature)
    private TextView mUserSignature;

    /**
     * Used for resources, inflation and the image request.
     */
    private Context mContext;

    public UserTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public UserTopView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        // The same border size from dimension resources is applied to all four sides.
        final int padding = mContext.getResources().getDimensionPixelSize(R.dimen.activity_borderSize);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(mContext.getResources().getColor(R.color.white));
        // The layout is inflated into this view and the three fields are bound before update can
        // use them.
        View view = inflate(mContext, R.layout.user_top_layout, this);
        ViewUtils.inject(this, view);
    }

    public void update(ProfileData profileData) {
        // A null profile is logged and leaves the card unchanged.
        if (profileData == null) {
            DebugLog.w(TAG, "update, profileData is null!");
            return;
        }
        String headImageUrl = profileData.getAvatar();
        if (!TextUtils.isEmpty(headImageUrl)) {
            RequestFactory.getImageRequest(mContext).startImageRequest(headImageUrl, mHeadImage, BaseRequest.getDefaultImageOption(mContext), new BaseImageLoadListener() {

                @Override
                public void onImageLoadFinish(Bitmap bitmap) {
                    if (bitmap != null) {
                        // Like UserInfoTopVeiw, it swaps the loaded avatar for a rounded copy and
                        // ignores failures.
                        mHeadImage.setImageBitmap(ImageUtil.toRoundBitmap(bitmap));
                    }
                }

                @Override
                public void onImageLoadFail() {
                }
            });
        }
        String userName = profileData.getNickName();
        // An empty nickname or signature leaves the previous text in place, so calling update
        // again with sparser data never blanks a field.
        if (!TextUtils.isEmpty(userName)) {
            mUserName.setText(userName);
        }
        String signature = profileData.getSignature();
        if (!TextUtils.isEmpty(signature)) {
            mUserSignature.setText(signature);
        }
    }
}
