/*
 * Measures a file tree's total size for display and deletes the contents of the app's external
 * cache directory, both by recursing over listFiles.
 */
package com.norlaza.itp.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存清理：计算目录大小、清除外部缓存
 */
public class DataCleanManager {

	/**
	 * 目录（或文件）的大小，格式化为 B/KB/MB/GB
	 */
	public static String getFormatSize(File file) {
		double size = getFolderSize(file);
		if (size < 1024) {
			return (long) size + "B";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		int i = -1;
		// Divides by 1024 until the size is below 1024 or the largest unit is reached, so i ends
		// at that unit's index. For example, 1536 bytes gives 1.5 and "1.50KB", and 5242880 bytes
		// gives "5.00MB".
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	/**
	 * 清除外部缓存目录下的内容（/mnt/sdcard/android/data/包名/cache；没有外部存储时目录为null，什么也不做）
	 */
	public static void cleanExternalCache(Context context) {
		deleteContents(context.getExternalCacheDir());
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteContents(f);
				}
				// Directories are emptied first because File.delete removes only an empty
				// directory; the cache directory itself is kept.
				f.delete();
			}
		}
	}
}
