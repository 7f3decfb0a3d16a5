package com.seltanor.common.http.request;

import java.util.Map;

public interface IBusinessRequest extends IBaseRequest {

	/**
	 * 请求方法
	 * 
	 * @param URL
	 *            请求路径
	 * @param listener
	 *            请求回调接口
	 * @return void
	 */
	public abstract void startRequest(String URL,
			OnRequestResultListener listener);

	/**
	 * 请求方法
	 * 
	 * @param URL
	 *            请求路径
	 * @param params
	 *            请求参数
	 * @param listener
	 *            请求回调接口
	 * @return void
	 */
	public abstract void startRequest(String URL, Map<String, String> params,
			OnRequestResultListener listener);

	/**
	 * Unlike startRequest, this takes an explicit method code and reports to an
	 * OnRequestExternalListener rather than an OnRequestResultListener.
	 */
	public abstract void startRequestExternal(int method, String URL, Map<String, String> params, OnRequestExternalListener listener);

		

	/**
	 * 注销一个请求线程
	 * 
	 * @param listener
	 * @return void
	 */
	public abstract void unRegisterRequestListener(
			OnRequestResultListener listener);

	/**
	 * 设置是否支持GZIP压缩
	 * 
	 * @param isNeedGip
	 *            true 需要
	 *            false 不需要
	 */
	public abstract void setIsNeedGzip(boolean isNeedGip);


	/**
	 * Extra HTTP headers given as name-value pairs.
	 */
	public abstract void addHeads(Map<String, String> headParms);

	/**
	 * 
	 * @Title: isNeedCache
	 * @param isNeedCache true 需要使用一级缓存 false 不需要使用一级缓存
	 * @return void
	 */
	public abstract void setIsNeedCache(boolean isNeedCache);

	/**
	 * 设置本次请求的优先级
	 * 
	 * @Title: setPriority
	 * @param pri
	 * @return void
	 */
	public abstract void setPriority(SeltaNorPriority pri);

	/**
	 * Encryption mode for this request, chosen from EncryptType.
	 */
	public abstract void setEncrytype(EncryptType encrytype);

}
