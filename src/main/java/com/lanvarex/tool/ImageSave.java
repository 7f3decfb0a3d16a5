/*
 * Caches bitmaps under an int tag turned into a string key. Each bitmap is held through a soft
 * reference, so the garbage collector can reclaim it under memory pressure. Every access to
 * imagecache synchronizes on the map itself, and clearcache also empties the string map.
 */
package com.lanvarex.tool;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图片缓存，采用SoftReference持有图片资源，内存紧张时可被系统回收。
 * 
 * 注： 被回收后，取出的image为null.
 * 
 * getbmp、setbmp 对缓存加同步锁。
 */
public class ImageSave {
	// HashMap中存放的是软引用(SoftReference)
	private HashMap<String, SoftReference<Bitmap>> imagecache = null;

	private HashMap<String, String> stringcache = null;

	public ImageSave() {
		imagecache = new HashMap<String, SoftReference<Bitmap>>();
		stringcache = new HashMap<String, String>();

		imagecache.clear();
		stringcache.clear();
	}

	/**
	 * 清空缓冲
	 */
	public void clearcache() {
		if (imagecache != null) {
			synchronized (imagecache) {
				imagecache.clear();
			}
		}

		if (stringcache != null) {
			stringcache.clear();
		}

		// Requests a collection after dropping the references, so released bitmaps can be
		// reclaimed.
		System.gc();
	}

	public Bitmap getbmp(int tag) {
		String keytag = String.valueOf(tag);

		Bitmap bmp = null;

		synchronized (imagecache) {
			// A reclaimed bitmap leaves a reference that returns null; that entry is removed so
			// later lookups see a plain miss.
			if (imagecache.containsKey(keytag)) {
				SoftReference<Bitmap> soft = imagecache.get(keytag);
				bmp = soft.get();

				if (bmp == null) {
					imagecache.remove(keytag);
				}
			}

			return bmp;
		}
	}

	public void setbmp(int tag, Bitmap bmp) {
		String keytag = String.valueOf(tag);

		synchronized (imagecache) {
			// Storing under an existing tag replaces the earlier reference.
			imagecache.put(keytag, new SoftReference<Bitmap>(bmp));
		}
	}

	/**
	 * 传参，tag作为键值
	 * 
	 * @param tag
	 * @return
	 */
	public Bitmap Loadbmp(int tag) {
		String keytag = String.valueOf(tag);

		Bitmap bmp = null;

		// Unlike getbmp, this leaves cleared entries in place.
		synchronized (imagecache) {
			if (imagecache.containsKey(keytag)) {
				SoftReference<Bitmap> soft = imagecache.get(keytag);
				bmp = soft.get();
			}
		}

		return bmp;
	}
	 
}
