/*
 * Stand-in for ShareSDK's Platform: an opaque share target, only passed to PlatformActionListener.
 * Written for this project from its callers; not the real library.
 */
package cn.sharesdk.framework;

public class Platform {

    protected Platform() {
    }
}
