/*
 * Holds bitmaps in memory in two tiers: a strong LRU bounded by pixel bytes, and a soft-reference
 * map that receives whatever the LRU evicts or replaces. getBitmap checks the strong tier first,
 * then the soft one, and drops soft entries whose bitmaps the collector has already cleared.
 */
package com.lanvarex.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class InternalCache {

	private static final InternalCache mInternalCache = new InternalCache();
	private final int HARD_CACHE_SIZE = 6*1024*1024;					//内存缓存6M
	private static final int SOFT_CACHE_CAPACITY = 40;					//软引用缓存40个对象
	
	private final LruCache<String, Bitmap> mHardBitmapCache = new LruCache<String, Bitmap>(HARD_CACHE_SIZE){
		@Override
		public int sizeOf(String key,Bitmap value){
			 // Bytes per row times rows. For example, a 100x100 bitmap at 4 bytes per pixel gives
			 // 400 * 100 = 40,000 bytes against the 6M cap.
			 return value.getRowBytes() * value.getHeight();
	        }
		@Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            synchronized(mSoftBitmapCache){
                mSoftBitmapCache.put(key,new SoftReference<Bitmap>(oldValue));
            }
		}
	};
	
	/**
	 * Access-ordered, so once a 41st entry is added, the least recently read one is dropped.
	 */
	private static final LinkedHashMap<String,SoftReference<Bitmap>> mSoftBitmapCache = new LinkedHashMap<String,SoftReference<Bitmap>>(SOFT_CACHE_CAPACITY,0.75f,true){
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
			 if(size() > SOFT_CACHE_CAPACITY){
	                return true;
	            }
	            return false;
		}
	};
	
	private InternalCache(){
		
	}
	
	
	public static InternalCache instance(){
		return mInternalCache;
	}
	
	public boolean putBitmap(String url,Bitmap bitmap){
		if(null != bitmap){
			synchronized(mHardBitmapCache){
				mHardBitmapCache.put(url, bitmap);
				return true;
			}
		}
		return false;
	}
	
	public Bitmap getBitmap(String url){
		Bitmap bitmap;
		if(null != url && !"".equals(url)){
			synchronized(mHardBitmapCache){
				bitmap = mHardBitmapCache.get(url);
				if(null != bitmap){
					return bitmap;
				}
			}
			synchronized(mSoftBitmapCache){
				SoftReference<Bitmap> bitmapRef = mSoftBitmapCache.get(url);
				if(null != bitmapRef){
					bitmap = bitmapRef.get();
					// A bitmap found here is returned without being moved back to the strong tier.
					if(null != bitmap){
						return bitmap;
					}else{
						mSoftBitmapCache.remove(url);
					}
				}
			}
		}
		return null;
	}
	
}
