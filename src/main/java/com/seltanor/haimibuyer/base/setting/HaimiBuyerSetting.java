/*
 * Reads and writes app settings in one private preferences file through a lazily created single
 * instance; each call looks the file up again through the application context.
 */
package com.seltanor.haimibuyer.base.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltanor.haimibuyer.HaimiBuyerApplication;

/**
 * 应用设置，保存在 SharedPreferences 中
 */
public class HaimiBuyerSetting {

	private static final String PREFS = "haimibuyer_setting";

	private static HaimiBuyerSetting mInstance;

	public static synchronized HaimiBuyerSetting getInstance() {
		if (mInstance == null) {
			mInstance = new HaimiBuyerSetting();
		}
		return mInstance;
	}

	private SharedPreferences getPrefs() {
		return HaimiBuyerApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void setSetting(String key, int value) {
		// commit writes to disk before returning, so the caller's thread waits for it.
		getPrefs().edit().putInt(key, value).commit();
	}

	public void setSetting(String key, String value) {
		getPrefs().edit().putString(key, value).commit();
	}

	public int getInt(String key) {
		// A missing key reads as 0.
		return getPrefs().getInt(key, 0);
	}

	public String getString(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}
}
