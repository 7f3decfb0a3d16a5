/*
 * Stand-in for ShareSDK's PlatformActionListener: the result of a share. Written for this project
 * from its callers; not the real library.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable cause);

    void onCancel(Platform platform, int action);
}
