/*
 * Bottom bar of the workbench with four tap targets: create a live session, publish a product,
 * view the products in the live session, and open the message center. It holds the last
 * ProfileData passed to update. The two product actions read its latest cast when tapped, so
 * update should run before those taps. Until it does, they show a no-live-data message instead of
 * opening a screen.
 */
package com.seltanor.haimibuyer.workbench.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.entry.EntryBasicInfo;
import com.seltanor.haimibuyer.entry.MainEntryFragmentSwitcherHolder;
import com.seltanor.haimibuyer.live.CreateOrEditLiveActivity;
import com.seltanor.haimibuyer.live.ProductsListActivity;
import com.seltanor.haimibuyer.live.PublishEditProductActivity;
import com.seltanor.haimibuyer.live.entity.LiveListItem;
import com.seltanor.haimibuyer.workbench.entity.ProfileData;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * WorkbenchBottomView 底部栏 发布直播, 发布商品, 直播中商品, 消息中心
 */
public class WorkbenchBottomView extends LinearLayout {
    private static final String TAG = WorkbenchBottomView.class.getSimpleName();

    // 发布直播
    @ViewInject(R.id.createLiveProduct)
    private LinearLayout mLiveProduct;
    // 发布商品
    @ViewInject(R.id.publishProduct)
    private LinearLayout mPublishProduct;

    /**
     * Set only when update receives a non-null value; null until then.
     */
    private ProfileData mProfileData;
    private Context mContext;

    public WorkbenchBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public WorkbenchBottomView(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    private void initView() {
        View v = inflate(mContext, R.layout.workbench_bottom_layout, this);

        ViewUtils.inject(this, v);
    }

    /**
     * Only stores the data; no view on this bar changes. A null argument keeps whatever was stored
     * before.
     */
    public void update(ProfileData data) {
        if (data == null) {
            DebugLog.w(TAG, "update, data is null..");
            return;
        } else {
            mProfileData = data;
        }
    }


    /**
     * 创建直播
     */
    @OnClick(R.id.createLiveProduct)
    private void onCreateLiveClick(View v) {
        // Needs no profile data, unlike the two product actions.
        mContext.startActivity(new Intent(mContext, CreateOrEditLiveActivity.class));
    }


    /**
     * 发布商品
     */
    @OnClick(R.id.publishProduct)
    private void onPublishProductClick(View v) {
        startActivity(PublishEditProductActivity.class);
    }


    /**
     * 直播中商品
     */
    @OnClick(R.id.livingProducts)
    private void onLivingProductsClick(View v) {
        startActivity(ProductsListActivity.class);
    }

    /**
     * Shared by the publish and live-product actions. It opens activityClz with the latest cast as
     * the extra live_item. It shows msg_no_live_data instead when there is no profile, no latest
     * cast, or the cast has an empty ID.
     */
    private void startActivity(Class<?> activityClz) {
        LiveListItem item = mProfileData == null ? null : mProfileData.getLastestCast();
        if (item == null || TextUtils.isEmpty(item.getCastID())) {
            CommDialog.showMessage(R.string.msg_no_live_data);
            return;
        }
        Intent intent = new Intent(mContext, activityClz);
        intent.putExtra("live_item", mProfileData.getLastestCast());
        mContext.startActivity(intent);
    }


    /**
     * 消息中心
     */
    @OnClick(R.id.messageCenter)
    private void onMessageCenterClick(View v) {
        // Switches the main fragment to the message page, passing an empty argument map.
        MainEntryFragmentSwitcherHolder.getFragmentSwicher()
                .fragmentSwitch(EntryBasicInfo.TitleEnum.TO_MESSAGE, new HashMap<String, Object>());
    }

    public void recycle() {

    }
}
