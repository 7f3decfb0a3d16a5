/*
 * Like OnRequestResultListener, except that onResult gets the raw answer string instead of a
 * parsed JSONObject.
 */
package com.seltanor.common.http.request;

/**
 * 外部请求回调：原样返回服务器的字符串
 */
public interface OnRequestExternalListener {

	public abstract void onResult(String result);

	public abstract void onError(int errorCode, String des);

	public abstract void onPreHandle(IBusinessRequest request);
}
