/*
 * Keeps static, process-wide values that any screen can read or set; they last until reset() or
 * until the process ends.
 */
package com.seltanor.haimibuyer.global;

import com.seltanor.haimibuyer.workbench.entity.ProfileData;

/**
 * 进程内共用的数据：最近一次的卖家资料，以及资料、直播列表是否需要刷新
 */
public class ReusableDataHolder {

	private static ProfileData mProfileData;

	private static boolean mIsProfileDataUpdate;

	private static boolean mIsLiveListDataUpdate;

	public static ProfileData getProfileData() {
		return mProfileData;
	}

	public static void setProfileData(ProfileData profileData) {
		mProfileData = profileData;
	}

	public static void setProfileDataUpdate(boolean isUpdate) {
		mIsProfileDataUpdate = isUpdate;
	}

	public static boolean isLiveListDataUpdate() {
		return mIsLiveListDataUpdate;
	}

	/**
	 * The live list tab checks this on resume, clears it and reloads page 1.
	 */
	public static void setIsLiveListDataUpdate(boolean isUpdate) {
		mIsLiveListDataUpdate = isUpdate;
	}

	/**
	 * Clears all three values at once.
	 */
	public static void reset() {
		mProfileData = null;
		mIsProfileDataUpdate = false;
		mIsLiveListDataUpdate = false;
	}
}
