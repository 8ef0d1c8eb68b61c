/*
 * Sets up process-wide services once when the application starts, before any activity: the Baidu
 * map SDK, the app's ConfigManager, the Universal Image Loader singleton, and JPush with debug
 * logging on.
 */
package com.norlaza.itp.activity;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.norlaza.itp.utils.ConfigManager;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class XiaoQApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		SDKInitializer.initialize(this);
		ConfigManager.instance().init(this);
		initImageLoader();

		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

	}

	private void initImageLoader() {
		// Image loading uses three threads at priority 3 and a frequency-limited memory cache of 2
		// * 1024 * 1024 = 2,097,152 bytes. It keeps one cached size per image, serves the newest
		// requests first (LIFO), and uses a 5-second connect timeout and a 30-second read timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPoolSize(3).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000)) 
				.build();
		ImageLoader.getInstance().init(config);
	}
}
