/*
 * Wraps each android.util.Log level behind one static switch. When the switch is off, every method
 * skips the call and returns 0; when it is on, each method returns whatever Log returns.
 */
package com.seltanor.common.log;

import android.util.Log;

/**
 * 日志开关：打开时才写入 android.util.Log
 */
public final class Logging {

	/**
	 * Starts false, so nothing reaches Log until setDebugLogging(true) is called.
	 */
	private static boolean mDebugLogging = false;

	public static void setDebugLogging(boolean enabled) {
		mDebugLogging = enabled;
	}

	public static int v(String tag, String msg) {
		return mDebugLogging ? Log.v(tag, msg) : 0;
	}

	public static int v(String tag, String msg, Throwable tr) {
		return mDebugLogging ? Log.v(tag, msg, tr) : 0;
	}

	public static int d(String tag, String msg) {
		return mDebugLogging ? Log.d(tag, msg) : 0;
	}

	public static int d(String tag, String msg, Throwable tr) {
		return mDebugLogging ? Log.d(tag, msg, tr) : 0;
	}

	public static int i(String tag, String msg) {
		return mDebugLogging ? Log.i(tag, msg) : 0;
	}

	public static int i(String tag, String msg, Throwable tr) {
		return mDebugLogging ? Log.i(tag, msg, tr) : 0;
	}

	public static int w(String tag, String msg) {
		return mDebugLogging ? Log.w(tag, msg) : 0;
	}

	public static int w(String tag, String msg, Throwable tr) {
		return mDebugLogging ? Log.w(tag, msg, tr) : 0;
	}

	/**
	 * Logs only the throwable, with no message text.
	 */
	public static int w(String tag, Throwable tr) {
		return mDebugLogging ? Log.w(tag, tr) : 0;
	}

	public static int e(String tag, String msg) {
		return mDebugLogging ? Log.e(tag, msg) : 0;
	}

	public static int e(String tag, String msg, Throwable tr) {
		return mDebugLogging ? Log.e(tag, msg, tr) : 0;
	}
}
