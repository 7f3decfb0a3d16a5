/*
 * Keeps bitmaps as JPEG files in the app's cache directory, each named by its url, and caps their
 * total size with an in-memory LRU of file lengths. putBitmap writes the file and records its
 * length. When the LRU drops or replaces an entry, the matching file is deleted. getBitmap decodes
 * a stored file and hands the result to InternalCache, so later reads skip the disk.
 */
package com.lanvarex.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.lanvarex.comm.AppGloby;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExternalCache {
	private static final String TAG = "ImageUtil";
	
	private static final ExternalCache mExternalCache = new ExternalCache();
	private static final int MAX_CACHE_SIZE = 20*1024*1024;					//文件缓存20M
	
	private static BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();
	static {
		mBitmapOptions.inPurgeable = true;
	}
	
	private File mCacheDir;
	/**
	 * Sizes are file lengths in bytes, so the 20M limit bounds disk use. An entry whose file is
	 * already gone is dropped quietly, because getFile returns null.
	 */
	private final LruCache<String,Long> mFileCache = new LruCache<String,Long>(MAX_CACHE_SIZE){
		@Override
		public int sizeOf(String key,Long value){
			 return value.intValue();
	        }
		@Override
        protected void entryRemoved(boolean evicted, String key, Long oldValue, Long newValue) {
			File file = getFile(key);
			if(null != file){
				file.delete();
			}
		}
	};
	
	private ExternalCache(){
		mCacheDir = AppGloby.appContext.getCacheDir();
	}
	
	
	public static ExternalCache instance(){
		return mExternalCache;
	}
	
	private File getFile(String url){
		File file = new File(mCacheDir,url);
		// Returns null for a missing path or a directory, which callers read as not cached.
		if(file.exists() && file.isFile()){
			return file;
		}
		return null;
	}
	
	public boolean putBitmap(String url,Bitmap bitmap){
		boolean result = false;
		FileOutputStream fos = null;
		try {
			File file = getFile(url);
			// An existing file counts as success without being rewritten, so the LRU is not
			// touched for it.
			if(null != file){
				return true;
			}
			fos = getOutputStream(url);
			if (null == fos) {
				return false;
			}
			if(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)){
				synchronized (mFileCache) {
					File f = getFile(url);
					long length = f.length();
					mFileCache.put(url, length);
					result = true;
				}
			}
		} catch (Exception e) {
			return result;
		}finally{
			if (null != fos) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// This also runs after the catch returns. When compress failed or threw, the
				// half-written file is removed so getFile never reports it as cached.
				if (!result) {
					File partial = getFile(url);
					if (null != partial) {
						partial.delete();
					}
				}
			}
		}
		return result;
	}
	
	private FileOutputStream getOutputStream(String url){
		if(null == mCacheDir){
			return null;
		}else{
			try {
				String path = mCacheDir.getAbsolutePath() + File.separator+url;
				FileOutputStream fos = new FileOutputStream(path);
				return fos;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public Bitmap getBitmap(String url){
		File file = getFile(url);
		Bitmap bitmap = null;
		if(null != file){
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(fis, null, mBitmapOptions);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (null != fis) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if(null != bitmap){
				// Promotes the decoded bitmap into memory so the next read avoids decoding it
				// again.
				InternalCache.instance().putBitmap(url, bitmap);
			}
		}
		return bitmap;
	}
	
}
