package com.daldalia.activity;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.daldalia.common.AppConst;
import com.daldalia.util.CommUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.lanvarex.comm.AppGloby;
import com.lanvarex.tool.LogUtil;

import java.io.File;
import java.util.Set;

public class HaitaoSellerApplication extends Application {
	// 加载图片工具类
	public static DisplayImageOptions options;
	public static DisplayImageOptions options_user;

	@Override
	public void onCreate() {
		super.onCreate();
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		AppGloby.mobileDeviceId = telephonyManager.getDeviceId();
		if (AppConst.APPLICATION_ENV == 0) {// 测试
			com.lanvarex.comm.AppConst.SERVER_HOST = "http://test-server.example/";
		} else if (AppConst.APPLICATION_ENV == 1) {// 家里
			com.lanvarex.comm.AppConst.SERVER_HOST = "http://test-server.example/";
			// App应用内alias的设置
			JPushInterface.setDebugMode(true);// 设置开启日志,发布时请关闭日志
			JPushInterface.init(this);
			AppGloby.mobileAlias = "Seller" + AppGloby.mobileDeviceId;
			JPushInterface.setAlias(this, AppGloby.mobileAlias, new TagAliasCallback() {
				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {
					LogUtil.info("info", arg1 + "-----------");
				}
			});
		} else if (AppConst.APPLICATION_ENV == 2) {// 测试
			com.lanvarex.comm.AppConst.SERVER_HOST = "http://test-server.example/";
		} else if (AppConst.APPLICATION_ENV == 3) {// 正式
			LogUtil.DEBUG = false;
			com.lanvarex.comm.AppConst.SERVER_HOST = "http://release-server.example/";
			JPushInterface.setDebugMode(true);// 设置开启日志,发布时请关闭日志
			JPushInterface.init(this);
			JPushInterface.setAlias(this, AppGloby.mobileAlias, new TagAliasCallback() {
				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {
					LogUtil.info("info", arg1 + "-----------");
				}
			});
		}
		File file = Environment.getExternalStorageDirectory();
		AppGloby.sdCard = file.toString();
		// 设置文件存放路径
		CommUtil.picPath = AppGloby.sdCard + "/haimi_seller/";
		final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCacheExtraOptions(480, 800) // 内存缓存图片的最大宽高
				.threadPoolSize(3) // 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache()) // 内存缓存实现
				.memoryCacheSize(2 * 1024 * 1024) // 内存缓存的最大值
				.discCacheSize(50 * 1024 * 1024)// SD卡缓存的最大值
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100) // 缓冲的文件数量
				.discCache(new UnlimitedDiscCache(new File(CommUtil.picPath))).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000))
				// connectTimeout (5 s), readTimeout (30 s)超时时间
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config); // 全局初始化此配置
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
