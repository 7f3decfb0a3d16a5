/*
 * Implements the analytics contract by handing each call directly to the static Umeng
 * MobclickAgent API, so it keeps no state of its own. Only init adds logic: it chooses a setup
 * path from the runtime type of the Context it receives.
 */
package com.seltanor.common.analytics.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.seltanor.common.analytics.IAnalysis;
import com.seltanor.haimibuyer.constant.CustomConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengAnalysisImpl implements IAnalysis {
    @Override
    public void init(Context context) {
        // A null context, or one that is neither an Activity nor an Application, is ignored, and
        // no agent setup runs.
        if (context != null) {
            // FragmentActivity is itself an Activity, so it has to be tested first; otherwise it
            // would take the plain path.
            if (context instanceof FragmentActivity) {
                initFragmentActivity(context);
            } else if (context instanceof Activity || context instanceof Application) {
                initActivity(context);
            }
        }
    }

    private void initActivity(Context context) {
        // Debug output follows the app-wide debug log flag.
        MobclickAgent.setDebugMode(CustomConstant.DEBUG_LOG_FLAG);
        MobclickAgent.updateOnlineConfig(context);
    }

    private void initFragmentActivity(Context context) {
        // Automatic per-activity duration tracking is turned off before the shared setup, which
        // leaves timing to the analysePageStart and analysePageEnd calls.
        MobclickAgent.openActivityDurationTrack(false);
        initActivity(context);
    }

    @Override
    public void analyseSessionStart(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void analyseSessionEnd(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void analysePageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void analysePageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    @Override
    public void onEvent(Context context, String eventId, HashMap<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    @Override
    public void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        MobclickAgent.onEventValue(context, eventId, map, value);
    }

    @Override
    public void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }
}
