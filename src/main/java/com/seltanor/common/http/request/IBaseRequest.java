package com.seltanor.common.http.request;

/**
 * 所有请求的基础接口：可以被取消
 */
public interface IBaseRequest {

	/**
	 * 取消请求
	 */
	public abstract void cancelRequest();
}
