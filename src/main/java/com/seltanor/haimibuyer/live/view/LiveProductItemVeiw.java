/*
 * Renders one live broadcast as a list row and turns its buttons into actions on that broadcast.
 * update binds a LiveListItem, loads its logo, and fills in the title, brand, address, duration
 * and start and end times. It then chooses which buttons and status texts to show from the
 * manual-end flag and the cast status. Each click handler needs update to have run first; until
 * then it logs a warning and returns. The share, edit and publish buttons hand the bound item to
 * the share panel or to another activity, and close asks for confirmation before sending a close
 * request and notifying an optional listener.
 */
package com.seltanor.haimibuyer.live.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.DateUtil;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.base.view.RoundedImageView;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.global.ReusableDataHolder;
import com.seltanor.haimibuyer.live.CreateOrEditLiveActivity;
import com.seltanor.haimibuyer.live.PublishEditProductActivity;
import com.seltanor.haimibuyer.live.entity.LiveListItem;
import com.seltanor.haimibuyer.request.BaseRequest;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Implements PlatformActionListener so the row can be passed to the share panel as its callback
 * and report the share result itself.
 */
public class LiveProductItemVeiw extends RelativeLayout implements
        PlatformActionListener {

    private static final String TAG = LiveProductItemVeiw.class.getSimpleName();

    private Context mContext;

    @ViewInject(R.id.live_pic_iv)
    private RoundedImageView mLiveImageView;

    @ViewInject(R.id.title_tv)
    private TextView mLiveTitle;

    @ViewInject(R.id.brand_tv)
    private TextView mLiveBrand;

    @ViewInject(R.id.time_tv1)
    private TextView mTimeLable;

    @ViewInject(R.id.time_tv2)
    private TextView mLeftTime;

    @ViewInject(R.id.live_status_tv)
    private TextView mLiveStatus;

    @ViewInject(R.id.release_goods_bt)
    private Button mCreateLiveProductButton;

    @ViewInject(R.id.update_bt)
    private Button mUpdateButton;

    @ViewInject(R.id.close_bt)
    private Button mCloseButton;

    @ViewInject(R.id.bt_fenxiang)
    private ImageButton mShareButton;

    @ViewInject(R.id.start_time_tv)
    private TextView mStartTime;

    @ViewInject(R.id.end_time_tv)
    private TextView mEndTime;

    @ViewInject(R.id.total_time_tv)
    private TextView mTotalTime;

    @ViewInject(R.id.location_tv)
    private TextView mLocationTextView;

    /**
     * Bound item set by update, null until then; every click handler checks it before use.
     */
    private LiveListItem mLiveListItem;

    /**
     * Optional listener told when a close request succeeds; null means nobody is notified.
     */
    private OnLiveCloseListener mOnLiveCloseListener;

    public LiveProductItemVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initVeiw();
    }

    public LiveProductItemVeiw(Context context) {
        super(context);
        mContext = context;
        initVeiw();
    }

    /**
     * Inflates the layout with this view as the root, so the children attach here. Injection must
     * follow inflation, and setLiveImageProperty must follow injection, because it uses the
     * injected image view. Blocking descendant focus keeps focus on the row instead of on its
     * buttons.
     */
    private void initVeiw() {
        int padding = mContext.getResources().getDimensionPixelSize(
                R.dimen.activity_borderSize);
        this.setPadding(padding, padding, padding, padding);

        this.setBackgroundColor(getResources().getColor(R.color.white));
        View view = inflate(mContext, R.layout.live_product_item_layout, this);
        ViewUtils.inject(this, view);
        this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setLiveImageProperty();
    }

    private void setLiveImageProperty() {
        mLiveImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mLiveImageView.setCornerRadius(8f);
        mLiveImageView.setBorderWidth(1f);
        mLiveImageView.setBorderColor(getResources().getColor(R.color.gray2));
        mLiveImageView.setMutateBackground(true);
    }

    /**
     * Binds one item to the row and can be called again on the same view, because every visibility
     * is reset in setManualEndStatus. Duration and timestamps are parsed as numbers, so a
     * non-numeric string throws NumberFormatException.
     */
    public void update(LiveListItem liveItem) {
        mLiveListItem = liveItem;
        RequestFactory
                .getImageRequest(mContext)
                .startImageRequest(liveItem.getLogoSrc(), mLiveImageView,
                        BaseRequest.getDefaultImageOption(mContext));

        // The publish button carries the bound item as its tag as well.
        mCreateLiveProductButton.setTag(liveItem);

        mLiveTitle.setText(liveItem.getSubject());
        mLiveBrand.setText(liveItem.getBrand());
        mLocationTextView.setText(liveItem.getAddress());
        // Integer division picks the unit. A duration of "45" gives 0, so the minute text shows
        // the raw "45". A duration of "150" gives 2, so the hour text shows 2 and the remainder is
        // dropped.
        int time = Integer.parseInt(liveItem.getDuration()) / 60;
        if (time == 0) {
            String totlalMinute = mContext
                    .getString(R.string.live_total_minute);
            totlalMinute = String.format(totlalMinute, liveItem.getDuration());
            mTotalTime.setText(totlalMinute);
        } else {
            String totlalHour = mContext.getString(R.string.live_total_hour);
            totlalHour = String.format(totlalHour, time);
            mTotalTime.setText(totlalHour);
        }

        // Runs before the times are set, and decides all button visibility and status text.
        setManualEndStatus(liveItem);

        // Timestamps are seconds, so they are multiplied by 1000 to get the milliseconds Date
        // expects. A value of 1 becomes 1000 ms. Both times are shown in the device's default time
        // zone.
        SimpleDateFormat sdfA = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdfA.setTimeZone(TimeZone.getDefault());
        long startTime = Long.parseLong(liveItem.getStartTimeStamp());
        mStartTime.setText(sdfA.format(new Date(startTime * 1000)));

        long endTime = Long.parseLong(liveItem.getEndTimeStamp());
        mEndTime.setText(sdfA.format(new Date(endTime * 1000)));
    }

    /**
     * Picks buttons and texts from the cast status string. Any status other than WAITING, CASTING
     * or ENDED leaves the all-visible state that setManualEndStatus set. The countdown counts to
     * the start time while WAITING and to the end time while CASTING.
     */
    private void setButtonStatus(LiveListItem liveItem) {
        long startTime = Long.parseLong(liveItem.getStartTimeStamp());
        long endTime = Long.parseLong(liveItem.getEndTimeStamp());
        String status = liveItem.getCastStatus();
        if ("WAITING".equals(status)) {
            mShareButton.setVisibility(View.GONE);
            mCloseButton.setVisibility(View.VISIBLE);
            mUpdateButton.setVisibility(View.VISIBLE);
            mCreateLiveProductButton.setVisibility(View.VISIBLE);
            mCreateLiveProductButton.setClickable(true);
            mCreateLiveProductButton
                    .setBackgroundResource(R.drawable.btn_bg_states);
            mLiveStatus.setText(R.string.live_ready);
            mLiveStatus.setTextColor(0xffff9900);

            mTimeLable.setText(R.string.live_wait);
            mTimeLable.setVisibility(View.VISIBLE);
            mLeftTime.setVisibility(View.VISIBLE);
            mLeftTime.setText(DateUtil.getLeftTimeString(startTime));
        } else if ("CASTING".equals(status)) {
            mCloseButton.setVisibility(View.GONE);
            mUpdateButton.setVisibility(View.GONE);
            mCreateLiveProductButton.setVisibility(View.VISIBLE);
            mCreateLiveProductButton.setClickable(true);
            mCreateLiveProductButton
                    .setBackgroundResource(R.drawable.btn_bg_states);
            mLiveStatus.setText(R.string.living_string);
            mLiveStatus.setTextColor(0xffff9900);
            mTimeLable.setText(R.string.live_over_wait);

            mTimeLable.setVisibility(View.VISIBLE);
            mLeftTime.setVisibility(View.VISIBLE);
            mLeftTime.setText(DateUtil.getLeftTimeString(endTime));
        } else if ("ENDED".equals(status)) {
            mShareButton.setVisibility(View.GONE);
            mCloseButton.setVisibility(View.VISIBLE);
            mUpdateButton.setVisibility(View.GONE);
            mCreateLiveProductButton.setVisibility(View.GONE);
            mCreateLiveProductButton.setBackgroundResource(R.drawable.ic_btn_dim);
            mCreateLiveProductButton.setClickable(false);
            mLiveStatus.setText(R.string.live_is_over);
            mLiveStatus.setTextColor(0xff999999);
            mTimeLable.setVisibility(View.GONE);

            mLeftTime.setVisibility(View.GONE);
        }
    }

    /**
     * Makes all four buttons visible first, so buttons hidden by an earlier update call do not
     * carry over. A manual end of "Y" hides them all and shows the closed text. Otherwise the cast
     * status decides.
     */
    private void setManualEndStatus(LiveListItem liveItem) {
        mShareButton.setVisibility(View.VISIBLE);
        mCloseButton.setVisibility(View.VISIBLE);
        mUpdateButton.setVisibility(View.VISIBLE);
        mCreateLiveProductButton.setVisibility(View.VISIBLE);
        if ("Y".equals(liveItem.getManualEnd())) {
            mShareButton.setVisibility(View.GONE);
            mLiveStatus.setText(R.string.live_closed);
            mCloseButton.setVisibility(View.GONE);
            mUpdateButton.setVisibility(View.GONE);
            mCreateLiveProductButton.setVisibility(View.GONE);
        } else {
            setButtonStatus(liveItem);
        }
    }

    /**
     * The share text joins a localized prefix, the subject and a detail link built from the cast
     * ID. The same link is set as the share URL. The result arrives in onCancel, onComplete or
     * onError.
     */
    @OnClick(R.id.bt_fenxiang)
    private void onShareButtonClick(View v) {
        if (mLiveListItem == null) {
            DebugLog.w(TAG, "onShareButtonClick mLiveListItem is null");
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setCallback(this);
        oks.disableSSOWhenAuthorize();
        oks.setText(mContext.getString(R.string.live_share) + mLiveListItem.getSubject() + " http://www.live-cast.example/wap/cast/detail/a/" + mLiveListItem.getCastID());
        oks.setImageUrl(mLiveListItem.getLogoSrc());
        oks.setUrl("http://www.live-cast.example/wap/cast/detail/a/" + mLiveListItem.getCastID());

        oks.show(mContext);
    }

    /**
     * Closing never happens straight away; it waits for the user to confirm in showConfirmDialog.
     */
    @OnClick(R.id.close_bt)
    private void onCloseButtonClick(View v) {
        if (mLiveListItem == null) {
            DebugLog.w(TAG, "onCloseButtonClick null == mLiveListItem");
            return;
        }
        showConfirmDialog();
    }

    @OnClick(R.id.update_bt)
    private void onEditLiveButtonClick(View v) {
        if (mLiveListItem == null) {
            DebugLog.w(TAG, "onEditLiveButtonClick mLiveListItem is null");
            return;
        }
        // The bound item travels to the edit screen under the key "product_edit_live"; putExtra
        // requires it to be Serializable or Parcelable.
        Intent intent = new Intent(mContext, CreateOrEditLiveActivity.class);
        intent.putExtra("product_edit_live", mLiveListItem);
        mContext.startActivity(intent);
    }

    @OnClick(R.id.release_goods_bt)
    private void onPublishButtonClick(View v) {
        if (mLiveListItem == null) {
            DebugLog.w(TAG,
                    "onPublishButtonClick mLiveListItem is null");
            return;
        }
        // The publish screen receives the bound item under the key "live_item".
        Intent intentPublish = new Intent(mContext, PublishEditProductActivity.class);
        intentPublish.putExtra("live_item", mLiveListItem);
        mContext.startActivity(intentPublish);
    }

    /**
     * The negative button has no listener, so it only dismisses the dialog. Only the positive
     * button starts requestCloseLive.
     */
    private void showConfirmDialog() {
        new AlertDialog.Builder(mContext).setMessage(R.string.closeLiveWarning)
                .setNegativeButton(R.string.closeLiveCancel, null)
                .setPositiveButton(R.string.closeLiveConfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestCloseLive();
                    }
                }).show();
    }

    /**
     * Sends the cast ID of the bound item to the close endpoint. This only runs from the confirm
     * dialog, which is reached only after the null check in onCloseButtonClick.
     */
    private void requestCloseLive() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("CastID", mLiveListItem.getCastID());
        RequestFactory.getRequest(mContext).startRequest(BliUrlConstant.getCloseLiveUrl(),
                params, new BaseRequestResultListener(mContext, BaseHaitaoEntity.class) {
            @Override
            public boolean onRequestSuccess(IRequestResult requestResult) {
                // On a BaseHaitaoEntity result, the shared data holder marks the live list as
                // changed and the listener receives the closed item.
                if (requestResult != null && requestResult instanceof BaseHaitaoEntity) {
                    CommDialog.showMessage(mContext.getString(R.string.closeLiveSuccess));

                    ReusableDataHolder.setIsLiveListDataUpdate(true);
                    if (mOnLiveCloseListener != null) {
                        mOnLiveCloseListener.onCloseSuccess(mLiveListItem);
                    }

                } else {
                    CommDialog.showMessage(mContext.getString(R.string.closeLiveSuccess));
                }
                return false;
            }

        });
    }

    /**
     * Implemented by the owner of the row to react when a broadcast has been closed, for example
     * by refreshing its list.
     */
    public interface OnLiveCloseListener {
        public void onCloseSuccess(LiveListItem liveListItem);
    }

    public void setOnLiveCloseListener(OnLiveCloseListener onLiveCloseListener) {
        this.mOnLiveCloseListener = onLiveCloseListener;

    }

    /**
     * Runs when the user cancels the share and shows a cancel message.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        CommDialog.showMessage(R.string.live_share_cancel);
    }

    /**
     * Runs after the share platform reports success and shows a success message; the result map is
     * not used.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        CommDialog.showMessage(R.string.live_share_success);
    }

    /**
     * Runs when sharing fails and shows a failure message; the cause is not logged.
     */
    @Override
    public void onError(Platform platform, int action, Throwable cause) {
        CommDialog.showMessage(R.string.live_share_fail);
    }
}
