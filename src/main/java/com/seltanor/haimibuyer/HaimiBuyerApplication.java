/*
 * Start-up of the process. onCreate stores the Application in a static field that getContext and
 * getApplication return, sets the debug log switch, hands base parameters to RequestFactory and
 * starts push. It then configures the global Universal Image Loader and builds two shared display
 * option sets. getContext returns null until onCreate has run, so code that reads it, such as
 * CookieHelper, must run afterwards.
 */
package com.seltanor.haimibuyer;

import android.app.Application;
import android.graphics.Bitmap;
import android.content.Context;

import com.daldalia.activity.R;
import com.seltanor.common.enviroment.Environment;
import com.seltanor.common.http.RequestFactory;
import com.seltanor.common.log.DebugLog;
import com.seltanor.common.push.PushManager;
import com.seltanor.haimibuyer.base.utils.HaimiBuyerHelper;
import com.seltanor.haimibuyer.constant.CustomConstant;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HaimiBuyerApplication extends Application {
	// 加载图片工具类
	public static DisplayImageOptions options;
	public static DisplayImageOptions options_user;

	/**
	 * Set first in onCreate, so code reached from the later start-up steps can already use
	 * getContext.
	 */
	private static HaimiBuyerApplication mApplication;

	public static Application getApplication() {
		return mApplication;
	}

	public static Context getContext() {
		return mApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mApplication = this;
		DebugLog.setDebugLogging(CustomConstant.DEBUG_LOG_FLAG);
		// 每个请求都带上的基础参数
		Map<String, String> baseParams = new HashMap<String, String>();
		baseParams.put("platform", "ANDROID");
		baseParams.put("version", Environment.getInstance(this).getMyVersionName());
		baseParams.put("versionCode", String.valueOf(HaimiBuyerHelper.getMyVersionCode(this)));
		RequestFactory.setBaseParms(baseParams);
		PushManager.getPushManager(this).initPush();
		// 图片缓存目录
		File picDir = new File(getCacheDir(), "images");
		DiskCache discCache;
		// The LRU disk cache caps the folder at 50 MiB or 100 files; if it cannot be opened, the
		// IOException falls back to an unlimited cache in the same folder.
		try {
			discCache = new LruDiscCache(picDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100);
		} catch (IOException e) {
			discCache = new UnlimitedDiscCache(picDir);
		}
		// Images load on three threads, newest request first, with a 2 MiB weak-reference memory
		// cache that keeps one size per image. writeDebugLogs is set whatever
		// CustomConstant.DEBUG_LOG_FLAG says.
		final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCacheExtraOptions(480, 800) // 内存缓存图片的最大宽高
				.threadPoolSize(3) // 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache()) // 内存缓存实现
				.memoryCacheSize(2 * 1024 * 1024) // 内存缓存的最大值
				.discCacheSize(50 * 1024 * 1024)// SD卡缓存的最大值
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100) // 缓冲的文件数量
				.discCache(discCache).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000))
				// connectTimeout (5 s), readTimeout (30 s)超时时间
				.writeDebugLogs().build();
		// init must run before ImageLoader.getInstance() loads anything elsewhere, because the
		// global instance uses this configuration.
		ImageLoader.getInstance().init(config); // 全局初始化此配置
		// options uses product_default for loading, for an empty address and on failure alike.
		// Pictures are decoded as RGB_565 at two bytes per pixel, scaled exactly to the view and
		// faded in over 100 ms.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.product_default) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.product_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.product_default) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
				.displayer(new FadeInBitmapDisplayer(100))// 设置加载的图片渐显的效果
				.build();
		
		options_user = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.com_morentx_default) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.com_morentx_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.com_morentx_default) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
				.displayer(new FadeInBitmapDisplayer(100))// 设置加载的图片渐显的效果
				.build();
	}
}
