/*
 * Callback that CenterTopbarView calls when its refresh icon is tapped.
 */
package com.lanvarex.activity;

public interface OnRefreshListener {
	public void OnRefresh();
}
