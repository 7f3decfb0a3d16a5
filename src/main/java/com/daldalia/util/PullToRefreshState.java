package com.daldalia.util;

/**
 * 说明：下拉刷新状态
 */
public interface PullToRefreshState {
	//刷新 下拉刷新
	public final static int REQUEST_REFRESH = 10;
	//加载更多 下拉加载更多
	public final static int REQUEST_MORE = 11;
	//加载第一页
	public final static int REQUEST_FIRSTE = 12;
}
