/*
 * Works out how the app was launched by comparing the installed version code with the one stored
 * in settings under a fixed key. The is* helpers each call startHomeWay. Every call reads the
 * setting again, and nothing here writes it, so the result stays the same until other code updates
 * the stored value.
 */
package com.seltanor.haimibuyer.entry;

import android.content.Context;

import com.seltanor.haimibuyer.base.setting.HaimiBuyerSetting;
import com.seltanor.haimibuyer.base.utils.HaimiBuyerHelper;

/**
 * Home页面启动方式判断
 */
public class StartWayUtils {

    /**
     * 是否第一次安装
     *
     * @param context
     *
     * @return result: true or false
     */
    public static boolean isFirstInstall(Context context) {
        return startHomeWay(context) == StartHomeWay.FIRST_INSTALL;
    }

    /**
     * 是否覆盖安装
     *
     * @param context
     *
     * @return result: true or false
     */
    public static boolean isOverInstall(Context context) {
        // Calls startHomeWay twice when the first check fails, reading the setting again each
        // time.
        return (startHomeWay(context) == StartHomeWay.HIGH_INSTALL
                || startHomeWay(context) == StartHomeWay.LOW_INSTALL);
    }

    /**
     * 是否普通启动
     *
     * @param context
     *
     * @return result: true or false
     */
    public static boolean isCommonStart(Context context) {
        return startHomeWay(context) == StartHomeWay.COMMON_START;
    }

    /**
     * 启动Home页的方式
     *
     * @param context
     *
     * @return
     *
     * @see StartHomeWay
     */
    public static StartHomeWay startHomeWay(Context context) {

        // A stored 0 wins before any comparison. For example, stored 0 gives FIRST_INSTALL; stored
        // 5 with installed 7 gives HIGH_INSTALL; stored 7 with installed 5 gives LOW_INSTALL;
        // equal values give COMMON_START.
        return (HaimiBuyerSetting.getInstance().getInt("com.daldalia.activity.VERSION_CODE") == 0) ? StartHomeWay.FIRST_INSTALL
                : (HaimiBuyerHelper.getMyVersionCode(context) > HaimiBuyerSetting.getInstance().getInt(
                        "com.daldalia.activity.VERSION_CODE")) ? StartHomeWay.HIGH_INSTALL
                        : (HaimiBuyerHelper.getMyVersionCode(context) < HaimiBuyerSetting.getInstance().getInt(
                                "com.daldalia.activity.VERSION_CODE")) ? StartHomeWay.LOW_INSTALL
                                : StartHomeWay.COMMON_START;
    }
}
