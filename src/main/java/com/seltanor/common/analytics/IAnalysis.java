/*
 * Declares what an analytics backend must provide: one-time setup, paired session and page
 * start/end calls, plain, keyed and valued events, and a hook called before the process is killed.
 */
package com.seltanor.common.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public interface IAnalysis {

    void init(Context context);

    void analyseSessionStart(Context context);

    void analyseSessionEnd(Context context);

    void analysePageStart(String pageName);

    void analysePageEnd(String pageName);

    void onEvent(Context context, String eventId);

    void onEvent(Context context, String eventId, HashMap<String, String> map);

    void onEventValue(Context context, String eventId, Map<String, String> map, int value);

    void onKillProcess(Context context);
}
