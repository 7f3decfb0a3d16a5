/*
 * Stand-in for ShareSDK's ShareSDK: initSDK has nothing to set up, since OnekeyShare hands the
 * text to the system share. Written for this project from its callers; not the real library.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }
}
