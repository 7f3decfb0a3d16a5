/*
 * Process-wide mutable statics for the app context, build environment and device details;
 * ToolBox.AppendJSONObject reads currentVersion and sysLanguage, and fields without an initializer
 * stay null until other code assigns them.
 */
package com.lanvarex.comm;

import android.content.Context;

public class AppGloby {
	public static Context appContext;
	public static String APPCATION_ENV = "development";
	//当前版本号
	public static String currentVersion = "";
	//手机屏幕宽度
	public static int screenWidth;
	//手机屏幕高度
	public static int screenHight = 0;
	//sd卡路径
	public static String sdCard;
	//手机品牌
	public static String mobileBrand;
	//手机类型
	public static String mobileType;
	//手机系统版本
	public static String osVersion;
	//手机系统语言
	public static String sysLanguage;
	//渠道号
	public static String channel ="";
	//设备唯一ID
	public static String mobileDeviceId;
	public static String mobileDeviceName;
	public static String mobileAlias;
}
