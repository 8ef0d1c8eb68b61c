/*
 * Caches decoded bitmaps by URL for Volley's ImageLoader, using an LruCache whose size is measured
 * in bytes.
 */
package com.norlaza.itp.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * 图片内存缓存（Volley的ImageCache）：按字节数限制为10M，最久未用的先移除
 */
public class BitmapCache implements ImageCache {

	private LruCache<String, Bitmap> mCache;

	public BitmapCache() {
		int maxSize = 10 * 1024 * 1024;
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The size is bytes per row times the number of rows; for example, a 100x100
				// ARGB_8888 bitmap is 400*100 = 40000 bytes, counted against the 10485760-byte
				// limit.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}
