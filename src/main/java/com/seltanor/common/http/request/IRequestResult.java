package com.seltanor.common.http.request;

/**
 * 业务请求结果：服务器返回的 flag 和 msg
 */
public interface IRequestResult {

	public abstract void execute(int flag, String msg);
}
