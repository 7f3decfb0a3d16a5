/*
 * The result arrives already parsed as an org.json JSONObject, while an error arrives as a numeric
 * code and a description.
 */
package com.seltanor.common.http.request;

import org.json.JSONObject;

/**
 * 业务请求回调：JSON 结果、错误码，以及请求发出前的处理
 */
public interface OnRequestResultListener {

	public abstract void onResult(JSONObject result);

	public abstract void onError(int errorCode, String des);

	public abstract void onPreHandle(IBusinessRequest request);
}
