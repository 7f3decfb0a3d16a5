/*
 * Gives the space views five log levels, each with and without a throwable. Each static method
 * passes its arguments unchanged to the Logging method of the same name and returns its int
 * result, so all output depends on Logging.
 */
package com.seltanor.haimibuyer.base.space.duomaispace;

import com.seltanor.common.log.Logging;

/**
 * Log output of the space views. It follows the app's own debug switch, so nothing is written
 * while debug logging is off.
 */
public final class SpaceLogging {

	public static int v(String tag, String msg) {
		return Logging.v(tag, msg);
	}

	public static int v(String tag, String msg, Throwable tr) {
		return Logging.v(tag, msg, tr);
	}

	public static int d(String tag, String msg) {
		return Logging.d(tag, msg);
	}

	public static int d(String tag, String msg, Throwable tr) {
		return Logging.d(tag, msg, tr);
	}

	public static int i(String tag, String msg) {
		return Logging.i(tag, msg);
	}

	public static int i(String tag, String msg, Throwable tr) {
		return Logging.i(tag, msg, tr);
	}

	public static int w(String tag, String msg) {
		return Logging.w(tag, msg);
	}

	public static int w(String tag, String msg, Throwable tr) {
		return Logging.w(tag, msg, tr);
	}

	/**
	 * Warning with only a throwable and no message text.
	 */
	public static int w(String tag, Throwable tr) {
		return Logging.w(tag, tr);
	}

	public static int e(String tag, String msg) {
		return Logging.e(tag, msg);
	}

	public static int e(String tag, String msg, Throwable tr) {
		return Logging.e(tag, msg, tr);
	}
}
