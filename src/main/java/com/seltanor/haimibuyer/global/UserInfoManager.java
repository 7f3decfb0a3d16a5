/*
 * Stores the current seller's id in the app settings under one fixed key.
 */
package com.seltanor.haimibuyer.global;

import com.seltanor.haimibuyer.base.setting.HaimiBuyerSetting;

/**
 * 当前登录卖家的会员 ID，保存在设置中，和会话一样重启后仍在（登录和工作台的回答写入）
 */
public class UserInfoManager {

	private static final String KEY_USER_ID = "com.daldalia.activity.user_id";

	public static String getUserId() {
		// Passes an empty default, so callers test for empty rather than null.
		return HaimiBuyerSetting.getInstance().getString(KEY_USER_ID, "");
	}

	public static void setUserId(String userId) {
		HaimiBuyerSetting.getInstance().setSetting(KEY_USER_ID, userId);
	}
}
