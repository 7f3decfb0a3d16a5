/*
 * Answers simple questions about device storage through the Android Environment, StatFs and
 * Context APIs, returning paths as absolute strings. Every method is static and keeps no state, so
 * calls can come in any order.
 */
package com.seltanor.common.tools;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SDCardHelper {
    /**
     * 判断SDCard是否已挂载
     */
    public static boolean checkSDCardStatus() {
        // Only the exact MEDIA_MOUNTED state counts; read-only or other states return false.
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡根目录
     */
    @SuppressWarnings("deprecation")
    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 获取系统存储路径--系统存储路径
     */
    @SuppressWarnings("deprecation")
    public static String getRootDirectory() {
        return Environment.getRootDirectory().getAbsolutePath();
    }

    /**
     * 获取存储卡的剩余容量，单位为字节（预留4个块）
     * 
     * @param filePath
     * @return 容量字节 SDCard可用空间，单位byte
     */
    public static long getAvailableSpace(String filePath) {
        StatFs stat = new StatFs(filePath);
        int blockSize = stat.getBlockSize();
        int availableBlocks = stat.getAvailableBlocks();
        // Multiplying by the long 4L makes the sum long, so large volumes do not overflow int.
        // Four blocks are held back, so 10 free blocks of 4096 bytes report 4096 * 6 = 24576. With
        // fewer than four free blocks the result is negative.
        long freeSpace = blockSize * (availableBlocks - 4L);
        return freeSpace;
    }

    /**
     * 获取公共下载路径后面拼接下载的类型
     * 
     * @param context
     * @param fileType
     * 可以根据文件类型分出相应的文件类型名称， 如Environment.DIRECTORY_MUSIC就是依据
     * Environment.DIRECTORY_MUSIC来建立下-
     * 载的文件的保存目录的
     */
    public static String getExternalFilesDir(Context context, String fileType) {
        File f = context.getExternalFilesDir(fileType);
        // getExternalFilesDir returns null when shared storage is unavailable, and that null is
        // passed on as-is.
        return f == null ? null : f.getAbsolutePath();
    }

    /**
     * 获取应用的外部缓存目录
     */
    public static String getExternalCacheDir(Context context) {
        File f = context.getExternalCacheDir();
        return f == null ? null : f.getAbsolutePath();
    }
}
