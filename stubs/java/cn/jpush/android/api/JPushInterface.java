/*
 * Stand-in for JPush's JPushInterface: the broadcast action and extra names, and init/alias/resume
 * calls that connect to no push service. A message reaches the app only as a broadcast of
 * ACTION_MESSAGE_RECEIVED with EXTRA_MESSAGE and EXTRA_EXTRA. Written for this project from its
 * callers; not the real library.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    /** Broadcast when the device has registered with the push service. */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    /** Broadcast for a custom message; the text is in EXTRA_MESSAGE, the JSON in EXTRA_EXTRA. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** Broadcast when a notification has been shown. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** Broadcast when the user has opened a notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** Extra holding the message's additional fields as a JSON string. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** Extra holding the message text. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static boolean debugMode = false;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        log("init");
    }

    /**
     * Answers the callback at once with result 0, the alias and no tags.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        log("setAlias " + alias);
        if (callback != null) {
            callback.gotResult(0, alias, Collections.<String>emptySet());
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
