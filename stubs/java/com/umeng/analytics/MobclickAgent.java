/*
 * Stand-in for Umeng's MobclickAgent: the analytics calls record and send nothing; in debug mode
 * they are written to the log. Written for this project from its callers; not the real library.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Each call only builds a Log.d line under the tag MobclickAgent, naming a context by its simple
 * class name, and emits it only after setDebugMode(true); Umeng's real agent uploads the data.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private static boolean debugMode = false;

    private MobclickAgent() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void updateOnlineConfig(Context context) {
        log("updateOnlineConfig");
    }

    public static void openActivityDurationTrack(boolean open) {
        log("openActivityDurationTrack " + open);
    }

    public static void onResume(Context context) {
        log("onResume " + name(context));
    }

    public static void onPause(Context context) {
        log("onPause " + name(context));
    }

    public static void onPageStart(String pageName) {
        log("onPageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        log("onPageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        log("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("onEvent " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        log("onEventValue " + eventId + " " + map + " " + value);
    }

    public static void onKillProcess(Context context) {
        log("onKillProcess");
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
