/*
 * Callback that the thread pool invokes with the Msg it was submitted with.
 */
package com.lanvarex.comm;

public interface IMsgCallBack {
	public void OnMsg(Msg msg);
}
