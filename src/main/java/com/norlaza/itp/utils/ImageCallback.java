/*
 * Callback interface that receives a loaded Bitmap along with its URL.
 */
package com.norlaza.itp.utils;

import android.graphics.Bitmap;

/**
 * 
 * 该类提供图片异步加载的回调函数
 *
 */
public interface ImageCallback {
	public void imageLoaded(Bitmap bitmap, String imageUrl);
}
