/*
 * Base for a push implementation. Subclasses fill in the action names that PushMsgReceiver matches
 * against incoming broadcasts and handle the matching intents; they also supply init and
 * resume/pause hooks.
 */
package com.seltanor.common.push;

import android.content.Intent;

/**
 *
 * 推送服务在Application的对象
 * @Title: AbsPushBase.java
 */
public abstract class AbsPushBase {

    public String ID = "";
    public String ACTION_REGISTRATION_ID = "";
    public String ACTION_MESSAGE_RECEIVED = "";
    public String ACTION_NOTIFICATION_RECEIVED = "";
    public String ACTION_NOTIFICATION_OPENED = "";

    public AbsPushBase() {
    }

    public abstract void initPush();

    public abstract void pushOnResume();

    public abstract void pushOnPause();

    public abstract void handleMessage(Intent intent);
}
