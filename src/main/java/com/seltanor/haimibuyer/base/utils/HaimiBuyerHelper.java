/*
 * Gathers static app-wide helpers: the installed version code, ending the process, and measuring
 * or clearing cached images.
 */
package com.seltanor.haimibuyer.base.utils;

import android.app.Activity;
import android.content.Context;
import android.text.format.Formatter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltanor.common.enviroment.Environment;
import com.seltanor.common.http.HttpGlobleFactory;

import java.io.File;

/**
 * 应用级的辅助方法：版本、退出、图片缓存
 */
public class HaimiBuyerHelper {

	public static int getMyVersionCode(Context context) {
		return Environment.getInstance(context).getMyVersionCode(context);
	}

	/**
	 * 结束界面并结束本进程
	 */
	public static void killProcessMySelf(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		// Finishing first lets the activity close, then the process is killed by its own pid.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * 图片缓存的大小，如 "1.2 MB"；没有缓存时为空串。网络图片经 Volley 的请求队列加载，
	 * 缓存在 Volley.newRequestQueue 的磁盘缓存目录 cache/volley
	 */
	public static String getCahcheSize(Context context) {
		long size = getSize(new File(context.getCacheDir(), "volley"));
		// Zero bytes, from a missing or empty folder, gives an empty string rather than a
		// formatted size.
		return size == 0 ? "" : Formatter.formatFileSize(context, size);
	}

	public static boolean clearChache(Context context) {
		ImageLoader.getInstance().clearMemoryCache();
		HttpGlobleFactory.getRequestQueue(context).getCache().clear();
		// Returns true whether or not anything was cached.
		return true;
	}

	/**
	 * Adds file lengths recursively through subfolders; a folder that cannot be listed counts as
	 * 0.
	 */
	private static long getSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}
}
