/*
 * Queries connectivity through ConnectivityManager and fetches HTTP resources with GET requests
 * over HttpURLConnection. The string fetch prints errors and returns null, while the byte fetch
 * lets exceptions reach the caller. Both close the stream and disconnect in finally.
 */
package com.lanvarex.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetWorkTool {

	public static boolean IsHttpConnect(Context context) {

		ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		android.net.NetworkInfo infomobile = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// True only when there is an active network and mobile network info is also reported; the
		// mobile check is made whichever network is active.
		if (info == null || infomobile == null) {

			return false;

		}
		return true;

	}

	/**
	 * 检测网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isConencting(Context context) {
		ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nwInfo = connectionManager.getActiveNetworkInfo();
		boolean isSuccess = false;
		if (nwInfo != null) {
			// A network that is still connecting also counts as available.
			isSuccess = nwInfo.isConnectedOrConnecting();
		}
		return isSuccess;
	}

	/**
	 * 从服务器端获取资源文件
	 * 
	 * @param path
	 *            要获取文件的路径
	 * @return 字符资源
	 */
	public static String getStringResourceFromWeb(String path) throws IOException {
		InputStream inStream = null;
		HttpURLConnection conn = null;

		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			// Only a read timeout is set here, so connecting uses the default timeout.
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			inStream = conn.getInputStream();
			if (inStream != null) {
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[128];
				int len;
				// Copies in 128-byte chunks until read returns -1 at end of stream.
				while ((len = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				// Bytes are decoded with the platform default charset.
				return new String(outStream.toByteArray());
			}

		} catch (Exception e) {
			// Any failure, including an HTTP error status raised by getInputStream, is printed and
			// falls through to return null.
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				// close can still throw IOException out of the method, hence the throws clause.
				inStream.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * 从服务器端获取图像资源文件
	 * 
	 * @param path
	 *            要获取文件的路径
	 * @return byte流
	 */
	public static byte[] getImageResourceFromWeb(String path) throws Exception {
		InputStream inStream = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Here both connect and read timeouts are set, and exceptions reach the caller after cleanup.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			inStream = conn.getInputStream();
			return StreamTool.readInputStream(inStream);
		} finally {
			if (inStream != null) {
				inStream.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * An instance method, unlike the static helpers, so it needs a NetWorkTool object.
	 */
	public int getNetworkType(Context context) {
		// Returns 1 for mobile, 0 for Wi-Fi, and -1 when there is no active network or it is of
		// another type.
		int netType = -1;
		ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		if (info != null) {
			switch (info.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
				netType = 1;
				break;
			case ConnectivityManager.TYPE_WIFI:
				netType = 0;
				break;
			}
		}
		return netType;
	}
}
