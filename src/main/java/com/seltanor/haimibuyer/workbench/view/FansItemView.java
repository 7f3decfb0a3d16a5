/*
 * Displays one fan row. It inflates a fixed layout into itself, binds the avatar, name and time
 * views through annotations, and fills them from a FansData. The avatar loads asynchronously and
 * is cropped to a circle.
 */
package com.seltanor.haimibuyer.workbench.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.image.IImageRequest;
import com.seltanor.common.http.image.OnImageLoadListener;
import com.seltanor.common.tools.ImageUtil;
import com.seltanor.haimibuyer.workbench.entity.FansData;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FansItemView extends LinearLayout {
    private static final String TAG = FansItemView.class.getSimpleName();

    @ViewInject(R.id.ivHead)
    public ImageView mFansHead;
    @ViewInject(R.id.tvName)
    public TextView mFansName;
    @ViewInject(R.id.tvTime)
    public TextView mFansTime;
    private Context mContext;

    public FansItemView(Context context) {
        this(context, null);
    }

    public FansItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // Passing this as root attaches the layout's children directly under this LinearLayout,
        // with no extra wrapper. inject must run after inflation so the annotated fields can find
        // their views.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_fans_list, this);
        ViewUtils.inject(this, v);
    }

    public void updateFansItem(FansData data) {
        // A null FansData leaves the row as it was, including any avatar and text from an earlier
        // call.
        if (data != null) {
                RequestFactory.getImageRequest(mContext)
                        .startImageRequest(data.getAvatar(), mFansHead, R.drawable.com_morentx_default,R.drawable.com_morentx_default, new OnImageLoadListener() {
                            @Override
                            public void onPreHandle(IImageRequest request) {
                            }

                            @Override
                            public void onloadFail() {
                            }

                            @Override
                            public void onLoadFinish(Bitmap bitmap) {
                                // Replaces the placeholder with a circular crop once the bitmap
                                // arrives. The name and time below are set immediately, before
                                // this callback runs.
                                mFansHead.setImageBitmap(ImageUtil.toRoundBitmap(bitmap));
                            }
                        });
            
            mFansTime.setText(data.getCreateTime());
            mFansName.setText(data.getFanName());
        }
    }

}
