/*
 * Forwards each log call to SpaceLogging with "space_" prepended to the tag, and adds helpers that
 * turn a throwable's stack trace into a string and that check free external storage.
 */
package com.seltanor.haimibuyer.base.space.duomaispace;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class SpaceLog {

	
	@SuppressWarnings("unused")
	private static final boolean mLoggingEnabled = false;
	/**
	 * Prepended to every tag, so "XSurfaceView" is logged as "space_XSurfaceView".
	 */
	public static final String APP_PREFIX = "space_";

	public static int v(String tag, String msg){
		return SpaceLogging.v(APP_PREFIX + tag, msg);
	}
	
	public static int v(String tag, String msg, Throwable tr){
		return SpaceLogging.v(APP_PREFIX + tag, msg, tr);
	}
	
	public static int d(String tag, String msg){
		return SpaceLogging.d(APP_PREFIX + tag, msg);
	}
	
	public static int d(String tag, String msg, Throwable tr){
		return SpaceLogging.d(APP_PREFIX + tag, msg, tr);
	}
	
	public static int i(String tag, String msg){
		return SpaceLogging.i(APP_PREFIX + tag, msg);
	}
	
	public static int i(String tag, String msg, Throwable tr){
		return SpaceLogging.i(APP_PREFIX + tag, msg, tr);
	}
	
	public static int w(String tag, String msg){
		return SpaceLogging.w(APP_PREFIX + tag, msg);
	}
	 
	public static int w(String tag, String msg, Throwable tr){
		return SpaceLogging.w(APP_PREFIX + tag, msg, tr);
	}
	
	public static int w(String tag, Throwable tr){
		return SpaceLogging.w(APP_PREFIX + tag, tr);
	}
	
	public static int e(String tag, String msg){
		return SpaceLogging.e(APP_PREFIX + tag, msg);
	}
	
	public static int e(String tag, String msg, Throwable tr){
		return SpaceLogging.e(APP_PREFIX + tag, msg, tr);
	}
	
	/**
	* Always returns 0.
	*/
	public static int getElapsedRealtime(String tag, String msg){ 
		return 0;
	}
	
	/**
	* Always returns 0.
	*/
	public static int getSystemCurrentTime(String tag, String msg) 
	{
		return 0;
	}
	
	
	/**
	 * Returns null for a null throwable; otherwise returns the full printStackTrace text,
	 * including causes.
	 */
	public static String getExceptionTrace(Throwable e) {
		String trace = null;
		if (e != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			trace = sw.toString();
		}
		return trace;
	}
	
	public static void saveExceptionTrace(Context context, Throwable e) {
	}

	public static boolean isEnabled() {
		return false;
	}

	/**
	 * Returns true only when external storage is mounted and its free space in whole megabytes is
	 * strictly greater than sizeMb.
	 */
	public static boolean isAvaiableSpace(int sizeMb)
	{
		String sdcard= Environment.getExternalStorageState();
		String state = Environment.MEDIA_MOUNTED;   
		boolean ishasSpace = false;
		// If storage is not mounted, StatFs is never touched and the result stays false.
		if(sdcard.equals(state)){
		      
		    //获取sdcard的路径
		    String storageDirectory = null;
		    storageDirectory = Environment.getExternalStorageDirectory().getPath();
		  
		    StatFs statFs = new StatFs(storageDirectory);
		    long blockSize = statFs.getBlockSize();
		    long blocks = statFs.getAvailableBlocks();
		    // Multiplied as long values to avoid int overflow, then truncated to whole MB: 1000
		    // blocks of 4096 bytes give 4,096,000 bytes, which is 3 MB, so a request of sizeMb 3
		    // returns false.
		    long availableSpare = (blocks*blockSize)/(1024*1024);
		    Log.d("剩余空间", "availableSpare = " + availableSpare);
		    if (availableSpare > sizeMb)
		    	ishasSpace = true;
		}	
		return ishasSpace;
	}
}
