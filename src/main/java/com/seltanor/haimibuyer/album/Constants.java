package com.seltanor.haimibuyer.album;

import android.graphics.Bitmap;

import com.daldalia.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 相册用到的常量
 */
public class Constants {

    /**
     * Options for showing a picture from the device: a placeholder while it loads or when it is
     * missing, kept in memory only (the file is already on the device), turned upright by its
     * EXIF data.
     */
    public static final DisplayImageOptions image_display_options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.empty_photo)
            .showImageForEmptyUri(R.drawable.empty_photo)
            .showImageOnFail(R.drawable.empty_photo)
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private Constants() {
    }
}
