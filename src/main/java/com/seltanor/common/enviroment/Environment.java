/*
 * Process-wide singleton that collects device and app facts: OS and model strings, screen size,
 * storage and network state, app version, a device id, and a channel id and name read from an XML
 * asset. Instance getters look a value up on first use and cache it in a field, so later calls
 * return the stored value. The static helpers query the system on every call. One pass over the
 * asset can fill both channel fields, and setChannelId can override the id at runtime.
 */
package com.seltanor.common.enviroment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;
import android.view.WindowManager;

import com.seltanor.ability.simcard.SimInfoHelper;
import com.seltanor.common.log.DebugLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class Environment {

    private static final String TAG = "Environment";

    private static final String ASSET_CHANNEL_CONFIG = "config/viafly_channel_config.xml";

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile Environment mInstance;

    /**
     * -1 means not yet read; getMyVersionCode keeps querying the package manager while the field
     * stays -1.
     */
    private int mVersion = -1;

    private String mVersionName = "";

    private String mChannelId = "";

    /**
     * Unlike the id, null rather than empty marks the name as unread, so getChannelName parses the
     * asset again on each call while no name text has been found.
     */
    private String mChannelName;

    private boolean mIsHomeOn = false;

    private Context mContext;

    /**
     * Static, so the cached id is shared by the class; an empty or null value makes getDeviceId
     * ask SimInfoHelper again.
     */
    private static String mDeviceId;

    /**
     * 0 means not yet measured; both sizes are filled lazily by their getters.
     */
    protected int mScreenWidth;

    protected int mScreenHeight;

    private Environment(Context ctx) {
        mContext = ctx;
    }

    public static Environment getInstance(Context ctx) {
        if (mInstance == null) {
            synchronized (Environment.class) {
                if (mInstance == null) {
                    // Only the first caller's context matters, and its application context is
                    // stored so the singleton holds no Activity; contexts passed later are ignored
                    // here.
                    mInstance = new Environment(ctx.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    public String getChannelId(Context ctx) {
        return getChannelId(ctx.getApplicationContext(), ASSET_CHANNEL_CONFIG);
    }

    public String getDeviceId() {
        // An empty result from the helper leaves the cache empty, so the next call asks again.
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = SimInfoHelper.getInstance(mContext).getDeviceId();
        }
        return mDeviceId;
    }

    public static int getOSVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public int getScreenWidth(Context ctx) {
        // Measured once with the first context passed; later calls return the cached value even if
        // the display size changes, for example on rotation.
        if (mScreenWidth == 0) {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            mScreenWidth = wm.getDefaultDisplay().getWidth();
        }

        return mScreenWidth;
    }

    public int getScreenHeight(Context ctx) {
        if (mScreenHeight == 0) {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            mScreenHeight = wm.getDefaultDisplay().getHeight();
        }

        return mScreenHeight;
    }

    /**
     * 获取我的应用版本号
     * 
     * @param ctx
     * @return
     */
    public int getMyVersionCode(Context ctx) {
        try {

            if (mVersion == -1) {
                PackageManager manager = ctx.getPackageManager();
                PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
                mVersion = info.versionCode;
            }

            return mVersion;
        } catch (Exception e) {
            DebugLog.e(TAG, "getMyVersionCode()", e);
            // The failure path returns 0 but leaves mVersion at -1, so the next call tries again.
            return 0;
        }
    }

    /**
     * 获取我的版本名称
     * 
     * @return
     */
    public String getMyVersionName() {
        try {
            // The field starts as an empty string, so the first call always queries the package
            // manager; on failure null is returned, not the cached empty string.
            if (TextUtils.isEmpty(mVersionName)) {
                PackageManager manager = mContext.getPackageManager();
                PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
                mVersionName = info.versionName;
            }
            return mVersionName;
        } catch (Exception e) {
            DebugLog.e(TAG, "getMyVersionName()", e);
            return null;
        }
    }

    /**
     * 获取SD卡状态
     * 
     * @return true有效 false无效
     */
    public static boolean isExternalStorageAvailable() {
        String storageState = android.os.Environment.getExternalStorageState();
        // Only the mounted, writable state counts; MEDIA_MOUNTED_READ_ONLY and every unmounted
        // state give false.
        if (storageState.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    // 获取可用内存
    public static long getRomAvailableSize() {
        String path = android.os.Environment.getDataDirectory().getAbsolutePath();
        StatFs stat = new StatFs(path);
        stat.restat(path);
        // The result is in whole megabytes, truncated: 4096-byte blocks times 262144 free blocks
        // is 1073741824 bytes, and dividing by 1024 twice gives 1024.
        long blockSize = ((long) stat.getBlockSize());
        long availableBlocks = ((long) stat.getAvailableBlocks());
        // 如果将 blockSize和availableBlocks转成long再相乘，得到的是long， 否则是int， 会溢出
        return blockSize * availableBlocks / 1024 / 1024;
    }

    /**
     * 判断当前网络使wifi还是gsm
     * 
     * @param context
     * @return
     */
    public static boolean isWifi(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // No active network gives null and therefore false, as does any active mobile or other
        // non-Wi-Fi network.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public static String getWorkDir() {
        StringBuilder stringBuilder = new StringBuilder(
                android.os.Environment.getExternalStorageDirectory().getPath());
        // Builds the path only; nothing here creates the directory or checks that external storage
        // is mounted.
        stringBuilder.append(File.separator).append("haitao");
        return stringBuilder.toString();
    }

    /**
     * 函数名:getNetworkTypeName 功能描述:一个工具，获取网络链接类型名字
     * 
     * @param context
     * @return 类型; 类型码
     */
    public static String getNetworkTypeName(Context context) {
        // A null context returns an empty string instead of the usual name;code form.
        if (context == null) {
            return "";
        }
        String typeName = "UNKNOWN";
        // Stays 0 when no TelephonyManager is available, which lands in the default branch and
        // gives "UNKNOWN;0".
        int networkType = 0;
        TelephonyManager manager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            networkType = manager.getNetworkType();
        }
        switch (networkType) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
            typeName = "GPRS";
            break;
        case TelephonyManager.NETWORK_TYPE_EDGE:
            typeName = "EDGE";
            break;
        case TelephonyManager.NETWORK_TYPE_UMTS:
            typeName = "UMTS";
            break;
        case TelephonyManager.NETWORK_TYPE_CDMA:
            typeName = "CDMA";
            break;
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
            typeName = "EVDO_0";
            break;
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
            typeName = "EVDO_A";
            break;
        case TelephonyManager.NETWORK_TYPE_1xRTT:
            typeName = "1xRTT";
            break;
        case TelephonyManager.NETWORK_TYPE_HSDPA:
            typeName = "HSDPA";
            break;
        case TelephonyManager.NETWORK_TYPE_HSUPA:
            typeName = "HSUPA";
            break;
        case TelephonyManager.NETWORK_TYPE_HSPA:
            typeName = "HSPA";
            break;
        case TelephonyManager.NETWORK_TYPE_IDEN:
            typeName = "IDEN";
            break;
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
            typeName = "EVDO_B";
            break;
        case TelephonyManager.NETWORK_TYPE_LTE:
            typeName = "LTE";
            break;
        case TelephonyManager.NETWORK_TYPE_EHRPD:
            typeName = "EHRPD";
            break;
        case TelephonyManager.NETWORK_TYPE_HSPAP:
            typeName = "HSPAP";
            break;
        default:
            typeName = "UNKNOWN";
            break;
        }
        // The raw code is always appended after a semicolon, so an unlisted code such as a newer
        // network type yields "UNKNOWN;" followed by that code.
        return typeName + ";" + networkType;
    }

    /**
     * 获取渠道对应的id
     * 
     * @param context
     * @param xmlName
     * @return
     */
    private String getChannelId(Context context, String xmlName) {
        // A value found earlier or set through setChannelId is returned without reading the asset.
        if (TextUtils.isEmpty(mChannelId)) {
            readChannelConfig(context, xmlName);
        }
        return mChannelId;
    }

    /**
     * 获取渠道对应的名称
     * 
     * @param context
     * @param xmlName
     * @return
     */
    public String getChannelName(Context context, String xmlName) {
        if (mChannelName == null) {
            readChannelConfig(context, xmlName);
        }
        return mChannelName;
    }

    /**
     * 通过xml配置获取渠道
     * 
     * @param context
     * @param xmlName
     */
    private void readChannelConfig(Context context, String xmlName) {
        // Walks the XML events once, remembering whether the current element is named id or name
        // (case-insensitive), and copies the text inside it into mChannelId or mChannelName; one
        // call can fill both fields, and a later matching element overwrites an earlier one.
        XmlPullParser xpp = Xml.newPullParser();
        AssetManager am = context.getAssets();

        InputStream is = null;
        // Open and setup failures are only printed; parsing is still attempted below, where its
        // exceptions are also caught, so the fields keep their previous values unless text was
        // read.
        try {
            is = am.open(xmlName);
            xpp.setInput(is, "utf-8");
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        try {
            int eventType = xpp.getEventType();
            // tag is 1 inside an id element, 2 inside a name element and 0 otherwise; resetting it
            // on every end tag keeps whitespace between elements from overwriting a value.
            int tag = 0;
            String name = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    name = xpp.getName();
                    if (name.equalsIgnoreCase("id")) {
                        tag = 1;
                    } else if (name.equalsIgnoreCase("name")) {
                        tag = 2;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    tag = 0;
                } else if (eventType == XmlPullParser.TEXT) {
                    if (tag == 1) {
                        mChannelId = xpp.getText();
                    } else if (tag == 2) {
                        mChannelName = xpp.getText();
                    }
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Closed only after parsing, because the parser pulls from the stream as it goes.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置渠道的id
     * 
     * @param id
     */
    public void setChannelId(String id) {
        // A non-empty id here makes getChannelId(Context) skip the asset; null or empty makes its
        // next call read the asset again.
        mChannelId = id;
    }

    /**
     * Returns only the cached value, which is empty until the id is read or set.
     */
    public String getChannelId() {
        return mChannelId;
    }

    public boolean isHomeOn() {
        return mIsHomeOn;
    }

    public void setHomeOn(boolean isHomeOn) {
        mIsHomeOn = isHomeOn;
    }
}
