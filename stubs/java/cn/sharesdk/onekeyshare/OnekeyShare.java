/*
 * Stand-in for ShareSDK's OnekeyShare: show() hands the text and the link to the system share
 * (ACTION_SEND, text/plain). The image address is kept but not shared. Written for this project from
 * its callers; not the real library.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private PlatformActionListener callback;
    private String text;
    private String imageUrl;
    private String url;

    public OnekeyShare() {
    }

    /** The system share reports no result, so the callback hears only of a failure to start it. */
    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** There is no authorization step, so this changes nothing. */
    public void disableSSOWhenAuthorize() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Opens the system chooser with the text, followed by the link where the text lacks it.
     */
    public void show(Context context) {
        String shareText = text == null ? "" : text;
        if (url != null && url.length() > 0 && !shareText.contains(url)) {
            shareText = shareText + " " + url;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, shareText);
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(null, 0, e);
            }
        }
    }
}
