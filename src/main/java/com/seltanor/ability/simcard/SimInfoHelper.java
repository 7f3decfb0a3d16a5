/*
 * Hands out the telephony device id through one lazily created instance that holds the application
 * context. getDeviceId catches every exception and turns a missing manager or a null id into "",
 * so callers always get a string.
 */
package com.seltanor.ability.simcard;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.seltanor.common.log.DebugLog;

/**
 * 读取手机卡/设备信息
 */
public class SimInfoHelper {

    private static final String TAG = SimInfoHelper.class.getSimpleName();

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SimInfoHelper mInstance;

    private Context mContext;

    private SimInfoHelper(Context context) {
        // The application context is kept instead of the caller's, so this long-lived instance
        // does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    public static SimInfoHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SimInfoHelper.class) {
                if (mInstance == null) {
                    mInstance = new SimInfoHelper(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The telephony device id (IMEI/MEID), or "" when there is none or the system refuses it
     * (newer systems give it to privileged apps only).
     */
    public String getDeviceId() {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm == null ? null : tm.getDeviceId();
            return deviceId == null ? "" : deviceId;
        } catch (Exception e) {
            DebugLog.w(TAG, "getDeviceId", e);
            return "";
        }
    }
}
