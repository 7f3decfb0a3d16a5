/*
 * Stand-in for JPush's PushReceiver: a BroadcastReceiver that ignores what its subclasses pass on.
 * Written for this project from its callers; not the real library.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {

    public PushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
