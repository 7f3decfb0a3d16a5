/*
 * Builds the account tab: title, balance row with a withdraw button, navigation rows, cache size,
 * version and logout. When the content view is created, it configures the rows and starts a
 * one-off update check that only adds a badge to the version row. Each resume shows any cached
 * profile from ReusableDataHolder at once, then refreshes it from the workbench URL and writes the
 * result back to the holder. That shared holder also supplies the user-info screen's extra and the
 * withdraw amount. onDestroyView cancels requests carrying TAG; the update check and logout
 * requests are started without a tag.
 */
package com.seltanor.haimibuyer.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.seltanor.common.enviroment.Environment;
import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.base.activity.CommonBrowserActivity;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.base.fragment.BaseFragment;
import com.seltanor.haimibuyer.base.utils.HaimiBuyerHelper;
import com.seltanor.haimibuyer.base.view.CommonTitle;
import com.seltanor.haimibuyer.constant.AppBuilder;
import com.seltanor.haimibuyer.constant.BliUrlConstant;
import com.seltanor.haimibuyer.global.ReusableDataHolder;
import com.seltanor.haimibuyer.login.LoginActivity;
import com.seltanor.haimibuyer.request.BaseRequestResultListener;
import com.seltanor.haimibuyer.update.CheckUpdateType;
import com.seltanor.haimibuyer.update.UpdateManager;
import com.seltanor.haimibuyer.update.entity.UpdateVersionEntity;
import com.seltanor.haimibuyer.user.view.UserBottomItemVeiw;
import com.seltanor.haimibuyer.user.view.UserTopView;
import com.seltanor.haimibuyer.workbench.entity.ProfileData;
import com.seltanor.haimibuyer.workbench.entity.ProfileEntity;
import com.daldalia.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class UserFragment extends BaseFragment{

	private static final String TAG = UserFragment.class.getSimpleName();
	
	@ViewInject(R.id.userTitleBar)
	private CommonTitle mTitleBar;
	@ViewInject(R.id.userTopView)
	private UserTopView mUserTopView;
	@ViewInject(R.id.balance)
	private UserBottomItemVeiw mBanlace;
	@ViewInject(R.id.questionAnswer)
	private UserBottomItemVeiw mQuestionAnswer;
	@ViewInject(R.id.feedBack)
	private UserBottomItemVeiw mFeedBack;
	@ViewInject(R.id.customerService)
	private UserBottomItemVeiw mCustomerService;
	@ViewInject(R.id.clearCache)
	private UserBottomItemVeiw mClearCache;
	@ViewInject(R.id.currentVersion)
	private UserBottomItemVeiw mCurrentVersion;
	@ViewInject(R.id.loginOut)
	private Button mLoginOutButton;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.user_layout, container, false);
		// Injection fills the annotated fields and click handlers, so the setup calls below must
		// follow it.
		ViewUtils.inject(this, view);
		
		setTitleBar();
		setBottomView();
		// The update badge check runs once per view creation, not on each resume.
		checkUpdateDisplayNew();
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The profile is re-fetched on every resume, including returns from other screens.
		requestProfileData();
	}

	private void requestProfileData() {
		ProfileData cacheProfileData = ReusableDataHolder.getProfileData();
		// With no cached profile, the top view and balance keep their current content until the
		// response arrives.
		if (cacheProfileData != null) {
			mUserTopView.update(cacheProfileData);
			setBanlace(cacheProfileData.getBalance());
		}
		RequestFactory.getRequest(getActivity(), TAG).startRequest(
				BliUrlConstant.getWorkbenchUrl(),
				new BaseRequestResultListener(getActivity(), ProfileEntity.class) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						if (requestResult != null) {
							ProfileData profileData = ((ProfileEntity) requestResult).getData();
							// The holder is updated before the views, so later reads (head click,
							// withdraw) see this response.
							ReusableDataHolder.setProfileData(profileData);
							mUserTopView.update(profileData);
							setBanlace(profileData.getBalance());
						}
						return false;
					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only requests started with TAG are cancelled here.
		RequestFactory.cancelRequestByTag(TAG);
	}

	@Override
	public void setParams(Map<?, ?> params) {
		// do nothing
	}

	@Override
	public void recycle() {
		// Drops view references so the fragment no longer holds the injected views.
		mTitleBar = null;
		mUserTopView = null;
		mBanlace = null;
		mQuestionAnswer = null;
		mCustomerService = null;
		mClearCache = null;
		mCurrentVersion = null;
		mLoginOutButton = null;
	}

	@Override
	public String getPageName() {
		return UserFragment.class.getSimpleName();
	}
	
	// 设置余额
	private void setBanlace(String balance) {
		// Worked cases: "123.99" parses to 123.99 and the long cast truncates toward zero, giving
		// "¥123". "-5.7" gives "¥-5". Null, empty, or unparsable input such as "abc" gives "¥0".
		String finalBanlance = "¥0";

		if (TextUtils.isEmpty(balance)) {
			finalBanlance = "¥0";
		} else {
			try {
				finalBanlance = "¥" + (long) Double.parseDouble(balance);
			} catch (Exception e) {
				DebugLog.e(TAG, "setBanlace", e);
				finalBanlance = "¥0";
			}
		}

		mBanlace.setRightText(finalBanlance);
	}

	private void setTitleBar() {
		mTitleBar.setTitle(R.string.user_title_bar);
	}


	@SuppressLint("NewApi")
	private void setBottomView() {
		mBanlace.setLeftText(R.string.user_balance);
		mBanlace.setRightButtonText(R.string.user_take_money);
		// The withdraw button is sized 50x30 dip, unlike the 22x22 arrow buttons on the navigation
		// rows.
		mBanlace.setWidthHeightInDip(50, 30);
		mBanlace.getRightButton().setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bg_states));
		mBanlace.getRightButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				requestFinanceWithdraw();
			}
		});

		// One Drawable instance is set as the background of all three arrow buttons.
		Drawable rightArrow = getResources().getDrawable(R.drawable.ic_right_arrow);

		mQuestionAnswer.setLeftText(R.string.user_question_answer);
		mQuestionAnswer.getRightButton().setBackgroundDrawable(rightArrow);
		mQuestionAnswer.setWidthHeightInDip(22, 22);

		mFeedBack.setLeftText(R.string.user_feedback);
		mFeedBack.getRightButton().setBackgroundDrawable(rightArrow);
		mFeedBack.setWidthHeightInDip(22, 22);

		mCustomerService.setLeftText(R.string.user_customer_service);
		mCustomerService.getRightButton().setBackgroundDrawable(rightArrow);
		mCustomerService.setWidthHeightInDip(22, 22);

		int color = getResources().getColor(R.color.text_price_title);

		mClearCache.setLeftText(R.string.user_clear_cache);
		mClearCache.getRightTextView().setTextColor(color);
		// The cache row's text is set here and again after a successful clear, not on resume.
		setCacheSize();

		mCurrentVersion.setLeftText(R.string.user_current_version);
		String currentVersion = Environment.getInstance(getActivity()).getMyVersionName();
		// In test builds a suffix is appended, so version "1.2.0" is shown as "1.2.0.test".
		if (AppBuilder.mVersionType == AppBuilder.VersionType.TEST) {
			currentVersion += ".test";
		}
		mCurrentVersion.setRightText(currentVersion);
		mCurrentVersion.getRightTextView().setTextColor(color);
	}

	private void setCacheSize() {

		// "0M" is shown first and is replaced only when the helper returns a non-empty size
		// string.
		mClearCache.setRightText("0M");
		String size = HaimiBuyerHelper.getCahcheSize(getActivity());
		if (!TextUtils.isEmpty(size)) {
			mClearCache.setRightText(size);
		}
	}

	@OnClick(R.id.head_layout)
	private void onHeadClick(View v) {
		Intent intent = new Intent(getActivity(), UserInfoActivity.class);
		// This passes whatever profile is cached, which is null if no response has arrived yet and
		// nothing was cached.
		intent.putExtra("user_info_data", ReusableDataHolder.getProfileData());
		startActivity(intent);
	}

	@OnClick(R.id.feedBack)
	private void onSuggestionClick(View v) {
		Intent intent = new Intent(getActivity(), SuggestionActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.questionAnswer)
	private void onQAClick(View v) {
		String title = getString(R.string.user_question_answer);
		CommonBrowserActivity.startAction(getActivity(), title, BliUrlConstant.getQAUrl());
	}

	@OnClick(R.id.customerService)
	private void onContactUsClick(View v) {
		String title = getString(R.string.user_customer_service);
		CommonBrowserActivity.startAction(getActivity(), title, BliUrlConstant.getContactUsUrl());
	}

	@OnClick(R.id.loginOut)
	private void onLoginOutClick(View v) {
		requestLoginOut();
	}

	@OnClick(R.id.clearCache)
	private void onClearCacheClick(View v) {

		// The cache is cleared only from the positive button. On success the size row is
		// recomputed; cancel just closes the dialog.
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.info_sys_tip);
		dialog.setPositiveButton(R.string.info_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (HaimiBuyerHelper.clearChache(getActivity())) {
					CommDialog.showMessage(R.string.info_delfille_success);
					setCacheSize();
				} else {
					CommDialog.showMessage(R.string.info_delfille_faile);
				}
			}
		}).setNegativeButton(R.string.info_cancel, null).setMessage(R.string.info_delfille_dialog).show();
	}

	@OnClick(R.id.currentVersion)
	private void onVersionClick(View v) {
		// A click starts UpdateManager's own check, separate from checkUpdateDisplayNew, which
		// only adds the badge.
		UpdateManager.getInstance().checkUpdate(getActivity(), true, CheckUpdateType.MAMUALLY);
	}

	private void checkUpdateDisplayNew() {

		RequestFactory.getRequest(getActivity()).startRequest(
				BliUrlConstant.getUpdateUrl(),
				new BaseRequestResultListener(getActivity(), UpdateVersionEntity.class, false) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {

						UpdateVersionEntity updateVersionEntity = (UpdateVersionEntity) requestResult;

						// A non-zero decision puts the badge to the right of the version label.
						// setBounds is required because setCompoundDrawables draws using the
						// drawable's existing bounds.
						if (updateVersionEntity.getData().getUpdate().getDecision() != 0) {

							Drawable drawable = getResources().getDrawable(R.drawable.person_new_default);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							mCurrentVersion.getLeftTextView().setCompoundDrawables(null, null, drawable, null);
						}

						DebugLog.w(TAG, "UpdateVersionEntity = " + updateVersionEntity);

						return false;
					}
				});
	}

	private void requestFinanceWithdraw() {
		
		// Without a cached profile, the withdraw tap does nothing except log.
		if (ReusableDataHolder.getProfileData() == null) {
			DebugLog.w(TAG, "requestFinanceWithdraw ReusableDataHolder.getProfileData()");
			return;
		}

		Map<String, String> param = new HashMap<String, String>();
		param.put("currency", "CNY");
		// The amount is the raw balance string from the profile, not the truncated display. For
		// example, "123.99" is sent while "¥123" is shown.
		param.put("amount", ReusableDataHolder.getProfileData().getBalance());

		RequestFactory.getRequest(getActivity(), TAG).startRequest(BliUrlConstant.getFinanceWithdrawUrl(), param,
				new BaseRequestResultListener(getActivity(), BaseHaitaoEntity.class, true) {

					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {

						if (requestResult != null && requestResult instanceof BaseHaitaoEntity) {

							if (FLAG_SUCCESS == ((BaseHaitaoEntity) requestResult).flag) {
								// After a successful withdrawal, the profile is re-fetched so the
								// balance row and the cache reflect the change.
								requestProfileData(); // update info
							}
						}

						return false;
					}
				});
	}
	
	
	private void requestLoginOut(){
		
		RequestFactory.getRequest(getActivity()).startRequest(BliUrlConstant.getUserLoginOutUrl(), 
				new BaseRequestResultListener(getActivity()) {
				
				@Override
				public boolean onRequestSuccess(IRequestResult requestResult) {
					// No stored session: the next start from the launcher opens the login screen.
					RequestFactory.setAllCooKies("");
					CommDialog.showMessage(R.string.user_login_out_tip);
					Intent intnet = new Intent(getActivity(), LoginActivity.class);
					startActivity(intnet);
					// Finishing the host activity removes it from the back stack, so Back from the
					// login screen does not return to this tab.
					getActivity().finish();
					return false;
				}
				
				@Override
				public boolean onRequestError(int errorCode, String des) {
					// On failure the cookies are kept, the failure tip is shown, and the base
					// listener's error handling still runs.
					CommDialog.showMessage(R.string.user_login_out_fail_tip);
					return super.onRequestError(errorCode, des);
				}
			});
	}

}
