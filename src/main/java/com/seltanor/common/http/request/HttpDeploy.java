/*
 * Its only method ignores both arguments and returns false, and never touches the listener.
 */
package com.seltanor.common.http.request;

/**
 * 调试时的请求配置器：可代替服务器应答某个地址。没有配置任何地址，所以每个请求都发往服务器。
 */
public class HttpDeploy {

	/**
	 * @return true 表示已代为应答
	 */
	public boolean handleDeploy(String url, OnRequestResultListener listener) {
		return false;
	}
}
