/*
 * Adds a fixed prefix to every tag and forwards each log call to Logging, keeps an on/off flag in
 * step with Logging's own switch, and offers helpers that turn a throwable's stack trace into text
 * and check free external storage in megabytes.
 */
package com.seltanor.common.log;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 调试类
 * 
 * @Title: DebugLog.java
 */
public final class DebugLog {

	/**
	 * 打印参数前添加 前缀
	 */
	public static final String APP_PREFIX = "HaimiBuyer_";
	public static final String FILE_ADB_LOG = "adb.log";
	public static final String FILE_EXCEPITON_LOG = "UncaughtException.log";

	/**
	 * Mirrors the value last passed to setDebugLogging; isEnabled reports it, and it starts off.
	 */
	private static boolean mLoggingEnabled = false;

	/**
	 * Updates both the local flag and Logging's switch, so isEnabled and Logging agree.
	 */
	public static void setDebugLogging(boolean enabled) {
		mLoggingEnabled = enabled;
		Logging.setDebugLogging(enabled);
	}

	public static int v(final String tag, final String msg) {
		return Logging.v(APP_PREFIX + tag, msg);
	}

	public static int v(final String tag, final String msg, final Throwable tr) {
		return Logging.v(APP_PREFIX + tag, msg, tr);
	}

	public static int d(final String tag, final String msg) {
		return Logging.d(APP_PREFIX + tag, msg);
	}

	public static int d(final String tag, final String msg, final Throwable tr) {
		return Logging.d(APP_PREFIX + tag, msg, tr);
	}

	public static int i(final String tag, final String msg) {
		return Logging.i(APP_PREFIX + tag, msg);
	}

	public static int i(final String tag, final String msg, final Throwable tr) {
		return Logging.i(APP_PREFIX + tag, msg, tr);
	}

	public static int w(final String tag, final String msg) {
		return Logging.w(APP_PREFIX + tag, msg);
	}

	public static int w(final String tag, final String msg, final Throwable tr) {
		return Logging.w(APP_PREFIX + tag, msg, tr);
	}

	public static int w(final String tag, final Throwable tr) {
		return Logging.w(APP_PREFIX + tag, tr);
	}

	public static int e(final String tag, final String msg) {
		return Logging.e(APP_PREFIX + tag, msg);
	}

	public static int e(final String tag, final String msg, final Throwable tr) {
		return Logging.e(APP_PREFIX + tag, msg, tr);
	}

	/**
	 * Returns null for a null throwable; otherwise prints the full trace, causes included, into an
	 * in-memory writer and returns that text.
	 */
	public static String getExceptionTrace(Throwable e) {
		String error = null;
		if (e != null) {
			StringWriter writer = new StringWriter();
			PrintWriter pw = new PrintWriter(writer);
			e.printStackTrace(pw);
			error = writer.toString();
		}

		return error;
	}

	public static void saveExceptionTrace(Context context, Throwable e) {
	}

	public static boolean isEnabled() {
		return mLoggingEnabled;
	}

	/**
	 * 是否有指定的剩余空间
	 * 
	 * @Title: isAvaiableSpace
	 * @param sizeMb
	 *            指定的空间大小(单位MB)
	 * @return boolean
	 */
	public static boolean isAvaiableSpace(int sizeMb) {
		boolean ishasSpace = false;
		// 如果存在SD卡
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String sdcard = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(sdcard);
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			// Bytes are divided by 1024 twice with integer division, so fractions are dropped:
			// 262144 free blocks of 4096 bytes give 1024 MB.
			long availableSpare = ((blocks * blockSize) / 1024) / 1024;
			Log.d("剩余空间", "availableSpare = " + availableSpare);
			// The comparison is strict, so with 1024 MB free a request for 1024 returns false;
			// unmounted storage also returns false.
			if (availableSpare > sizeMb) {
				ishasSpace = true;
			}
		}
		return ishasSpace;
	}
}
