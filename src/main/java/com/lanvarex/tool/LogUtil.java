/*
 * Logs tagged messages to Logcat and appends each one to a per-day file on external storage. d, i,
 * w and e ignore a null tag or message. They forward to Log when their level switch is on, then
 * call print with the info, warning or error folder; d and i share the info folder. print builds
 * the path root/level/yyyy/MM/dd.log, creates directories and the file on first use, and appends a
 * timestamped line. debug, info, warm and error write only to Logcat, gated by DEBUG.
 */
package com.lanvarex.tool;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {

	public static boolean DEBUG = true;

	protected static final boolean LOG_OPEN_DEBUG = true;
	protected static final boolean LOG_OPEN_POINT = true;
	/**
	 * These switches gate only the Logcat call; print runs regardless.
	 */
	protected static boolean logOpeni = LOG_OPEN_DEBUG;
	protected static boolean logOpend = LOG_OPEN_DEBUG;
	protected static boolean logOpenw = LOG_OPEN_DEBUG;
	protected static boolean logOpene = LOG_OPEN_DEBUG;

	// 日志路径
	protected static final String PATH_ROOT = Environment.getExternalStorageDirectory() + "/sampleapp/";

	protected static final String PATH_LOG_INFO = PATH_ROOT + "info/";
	protected static final String PATH_LOG_WARNING = PATH_ROOT + "warning/";
	protected static final String PATH_LOG_ERROR = PATH_ROOT + "error/";

	/**
	 * 日志打印
	 * @param tag
	 * @param message
	 */
	public static void d(String tag, String message){
		if (tag!=null && message!=null) {
			if(logOpend) Log.d(tag, message);
			print(PATH_LOG_INFO,tag,message);
		}
	}
	
	/**
	 * 日志打印
	 * @param tag
	 * @param message
	 */
	public static void i(String tag, String message){
		if (tag!=null && message!=null) {
			if(logOpeni) Log.i(tag, message);
			print(PATH_LOG_INFO,tag,message);
		}
	}
	
	public static void w(String tag, String message){
		if (tag!=null && message!=null) {
			if(logOpenw) Log.w(tag, message);
			print(PATH_LOG_WARNING,tag,message);
		}
	}
	
	public static void e(String tag, String message){
		if (tag!=null && message!=null) {
			if(logOpene) Log.e(tag, message);
			print(PATH_LOG_ERROR,tag,message);
		}
	}

	public static void print(String path, String tag, String msg){
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("",
				Locale.SIMPLIFIED_CHINESE);

		dateFormat.applyPattern("yyyy");
		// The path grows one piece at a time, giving for example PATH_LOG_INFO + yyyy/MM/dd.log,
		// one file per calendar day.
		path += dateFormat.format(date) + "/";

		dateFormat.applyPattern("MM");
		path += dateFormat.format(date) + "/";

		dateFormat.applyPattern("dd");
		path += dateFormat.format(date) + ".log";

		// The same formatter is reused with a final pattern that produces the bracketed timestamp
		// prefixed to each line.
		dateFormat.applyPattern("[yyyy-MM-dd HH:mm:ss]");
		String time = dateFormat.format(date);

		File file = new File(path);
		if (!file.exists()) {
			LogUtil.createDipPath(path);
		}
		BufferedWriter bufferedWriter = null;
		try {
			// Append mode adds to the day's file instead of overwriting it; each line ends with
			// CRLF.
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(file, true)));
			bufferedWriter.write(time + " " + tag + " " + msg + "\r\n");

		} catch (Exception e) {
			// Write failures are printed and not rethrown to the caller.
			e.printStackTrace();
		} finally {
			try {
				if (bufferedWriter != null) {
					bufferedWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 在SD卡创建日志文件
	 * 
	 * @param path
	 *            路径
	 */
	public static void createDipPath(String path) {
		// Cuts off the file name to get the parent directory, e.g. .../info/yyyy/MM/dd.log gives
		// .../info/yyyy/MM.
		String dirPath = path.substring(0, path.lastIndexOf("/"));
		File file = new File(path);
		File dir = new File(dirPath);

		if (!file.exists()) {
			// The mkdirs result is ignored; if the directory is missing, createNewFile throws
			// IOException, which is printed.
			dir.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// ----------------------------------
	public static void debug(String info, String message) {
		// Unlike d, i, w and e, these never touch files and depend on DEBUG rather than the
		// per-level switches.
		if (info != null && message != null && DEBUG)
			Log.d(info, message);
	}

	public static void info(String info, String message) {
		if (info != null && message != null && DEBUG)
			Log.i(info, message);
	}

	public static void warm(String info, String message) {
		if (info != null && message != null && DEBUG)
			Log.w(info, message);
	}

	public static void error(String info, String message) {
		if (info != null && message != null && DEBUG)
			Log.e(info, message);
	}
}
