/*
 * Top header of the workbench: avatar, country flag, nickname and a verification mark, plus totals
 * of fans, live sessions and products. update fills these from a ProfileData, loading the avatar
 * asynchronously and handing the flag to WorkbenchUtils. Tapping the fans area opens FansActivity.
 */
package com.seltanor.haimibuyer.workbench.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.tools.ImageUtil;
import com.seltanor.haimibuyer.request.BaseImageLoadListener;
import com.seltanor.haimibuyer.request.BaseRequest;
import com.seltanor.haimibuyer.workbench.FansActivity;
import com.seltanor.haimibuyer.workbench.entity.ProfileData;
import com.seltanor.haimibuyer.workbench.utils.WorkbenchUtils;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class WorkbenchTopView extends RelativeLayout {
	private static final String TAG = WorkbenchTopView.class.getSimpleName();

	// 全部粉丝
	@ViewInject(R.id.allFans)
	private TextView mAllFans;
	// 直播场
	@ViewInject(R.id.liveNum)
	private TextView mLiveNum;
	// 商品
	@ViewInject(R.id.productsNum)
	private TextView mProductsNum;

	// 用户头像
	@ViewInject(R.id.headImageViwe)
	private ImageView mHeadImageView;
	// 国旗
	@ViewInject(R.id.countryImageView)
	private ImageView mCountryImageView;
	// 用户名称
	@ViewInject(R.id.userName)
	private TextView mUserName;
	// 认证标记
	@ViewInject(R.id.authFlagImageView)
	private ImageView mAuthFlagImageView;
	@ViewInject(R.id.llAllFans)
	private LinearLayout mLlAllFans;

	private Context mContext;

	public WorkbenchTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public WorkbenchTopView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		View v = inflate(mContext, R.layout.workbench_top_layout, this);

		ViewUtils.inject(this, v);
	}

	/**
	 * A null argument logs a warning and changes nothing. Avatar, flag and nickname are skipped
	 * when their strings are empty, so earlier values stay on screen. The three totals are always
	 * overwritten.
	 */
	public void update(ProfileData profileData) {
		if (profileData == null) {
			DebugLog.w(TAG, "update, profileData is null!");
			return;
		}

		// 用户头像
		String headImageUrl = profileData.getAvatar();
		// Only a non-empty URL starts a request. The loaded bitmap is cropped to a circle, while a
		// null bitmap or a failed load leaves the view untouched by this listener.
		if (!TextUtils.isEmpty(headImageUrl)) {
			RequestFactory
					.getImageRequest(mContext)
					.startImageRequest(headImageUrl, mHeadImageView,
							BaseRequest.getDefaultImageOption(mContext),
							new BaseImageLoadListener() {
								@Override
								public void onImageLoadFinish(
										Bitmap bitmap) {
									if (bitmap != null) {
										mHeadImageView.setImageBitmap(ImageUtil
												.toRoundBitmap(bitmap));
									}
								}

								@Override
								public void onImageLoadFail() {
								}
							});

		}

		// 国旗
		String country = profileData.getCountry();
		// The check also protects setCountryBgImg, which calls equals on the name and would throw
		// on null. An unlisted name leaves the previous flag in place.
		if (!TextUtils.isEmpty(country)) {
			WorkbenchUtils.setCountryBgImg(country,mCountryImageView);
		}

		// 用户名称
		String nickName = profileData.getNickName();
		if (!TextUtils.isEmpty(nickName)) {
			mUserName.setText(nickName);
		}
		

		// 全部粉丝
		mAllFans.setText(String.valueOf(profileData.getFans()));
		// 直播场
		mLiveNum.setText(String.valueOf(profileData.getCasts()));
		// 商品
		mProductsNum.setText(String.valueOf(profileData.getProducts()));
	}
	
	/**
	 * Opens the fan list with no extras, and works whether or not update has run.
	 */
	@OnClick(R.id.llAllFans)
	private void gotoFansList(View v){
	    Intent intent = new Intent(mContext, FansActivity.class);
	    mContext.startActivity(intent);
	}

	public void recycle() {

	}
}
