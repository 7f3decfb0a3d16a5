/*
 * Routes push broadcasts: actions declared by the current push implementation go to its
 * handleMessage, and everything else goes to the library receiver's default handling.
 */
package com.seltanor.common.push;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.PushReceiver;

/**
 * 
 * 自定义的推送消息接受类
 * 
 * @Title: PushMsgReceiver.java
 */
public class PushMsgReceiver extends PushReceiver {
    private static final String TAG = "PushMsgReceiver";
    private Context context;

    public PushMsgReceiver(Context context) {
        super();
        this.context = context;
    }

    public PushMsgReceiver() {
    }

    /**
     * 推送相关的广播交给当前推送实现处理，其余交给父类
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        AbsPushBase push = PushManager.getPushManager(context)
                .getPushBase();
        // If initPush has not run and nothing was set, push is null and every broadcast falls
        // through to the superclass.
        if (push != null
                && (intent.getAction().equals(push.ACTION_MESSAGE_RECEIVED)
                || intent.getAction().equals(push.ACTION_NOTIFICATION_OPENED)
                || intent.getAction().equals(push.ACTION_NOTIFICATION_RECEIVED)
                || intent.getAction().equals(push.ACTION_REGISTRATION_ID))) {
            push.handleMessage(intent);
        } else {
            super.onReceive(context, intent);
        }

    }

}
