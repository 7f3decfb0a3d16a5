package com.seltanor.haimibuyer.global;

/**
 * 当前登录卖家的会员 ID
 */
public class UserInfoManager {

	private static String mUserId;

	public static String getUserId() {
		return mUserId;
	}

	public static void setUserId(String userId) {
		mUserId = userId;
	}
}
