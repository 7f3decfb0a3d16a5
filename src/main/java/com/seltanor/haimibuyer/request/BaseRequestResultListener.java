package com.seltanor.haimibuyer.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.http.request.IBusinessRequest;
import com.seltanor.common.http.request.IRequestResult;
import com.seltanor.common.http.request.OnRequestResultListener;
import com.seltanor.common.log.DebugLog;
import com.seltanor.haimibuyer.base.dialog.CommDialog;
import com.seltanor.haimibuyer.base.entity.BaseHaitaoEntity;
import com.seltanor.haimibuyer.login.LoginActivity;

import org.json.JSONObject;

/**
 * 业务请求的通用回调：把服务器的 JSON 解析成给定的类，flag 为 1 时交给 onRequestSuccess，
 * 其它 flag 和网络错误交给 onRequestError（默认提示 msg；-100 表示会话已失效，转到登录页）。
 */
public abstract class BaseRequestResultListener implements OnRequestResultListener {

	private static final String TAG = BaseRequestResultListener.class.getSimpleName();

	/** 成功 */
	public static final int FLAG_SUCCESS = 1;

	/** 会话失效，需要重新登录 */
	public static final int FLAG_SESSION_EXPIRED = -100;

	private Context mContext;

	private Class<? extends IRequestResult> mResultClass;

	private boolean mNeedShowProgressDialog;

	private ProgressDialog mProgressDialog;

	public BaseRequestResultListener(Context context) {
		this(context, BaseHaitaoEntity.class, false);
	}

	public BaseRequestResultListener(Context context, Class<? extends IRequestResult> resultClass) {
		this(context, resultClass, false);
	}

	public BaseRequestResultListener(Context context, Class<? extends IRequestResult> resultClass, boolean needShowProgressDialog) {
		mContext = context;
		mResultClass = resultClass;
		mNeedShowProgressDialog = needShowProgressDialog;
	}

	/**
	 * flag 为 1 时调用
	 */
	public abstract boolean onRequestSuccess(IRequestResult requestResult);

	/**
	 * flag 不为 1 或网络出错时调用
	 */
	public boolean onRequestError(int errorCode, String des) {
		if (!TextUtils.isEmpty(des)) {
			CommDialog.showMessage(des);
		}
		if (errorCode == FLAG_SESSION_EXPIRED) {
			RequestFactory.setAllCooKies("");
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			mContext.startActivity(intent);
		}
		return true;
	}

	@Override
	public void onPreHandle(IBusinessRequest request) {
		if (mNeedShowProgressDialog && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
			mProgressDialog = ProgressDialog.show(mContext, null, null, true, false);
		}
	}

	@Override
	public void onResult(JSONObject result) {
		dismissProgressDialog();
		IRequestResult requestResult;
		try {
			requestResult = new Gson().fromJson(result.toString(), mResultClass);
		} catch (Exception e) {
			DebugLog.w(TAG, "parse error", e);
			onRequestError(70000007, "解析出错");
			return;
		}
		int flag = result.optInt("flag");
		String msg = result.optString("msg");
		requestResult.execute(flag, msg);
		if (flag == FLAG_SUCCESS) {
			onRequestSuccess(requestResult);
		} else {
			onRequestError(flag, msg);
		}
	}

	@Override
	public void onError(int errorCode, String des) {
		dismissProgressDialog();
		onRequestError(errorCode, des);
	}

	private void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}
}
