package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Replacement for Volley's toolbox.ImageLoader (written for this project from the app's callers,
 * not Volley's code). It has the members the adapters call: the (RequestQueue, ImageCache)
 * constructor, get(url, listener), and the 4-argument getImageListener whose listener sets the
 * picture only while the view's tag still equals the given tag (so a recycled list row keeps the
 * picture of its newest binding). A bitmap in the ImageCache is delivered at once; otherwise the
 * default image is shown and the download is handed to universal-image-loader, whose result is
 * put into the ImageCache and delivered on the main thread.
 */
public class ImageLoader {

	/** Memory cache of loaded bitmaps, keyed by URL. */
	public interface ImageCache {
		Bitmap getBitmap(String url);

		void putBitmap(String url, Bitmap bitmap);
	}

	/** Receives the picture of a get(): first at once (bitmap or null), later the download's result. */
	public interface ImageListener {
		void onResponse(ImageContainer response, boolean isImmediate);

		void onErrorResponse();
	}

	/** The answer to one get(): the URL asked for and its bitmap (null while loading). */
	public static class ImageContainer {
		private final String requestUrl;
		private final Bitmap bitmap;

		ImageContainer(String requestUrl, Bitmap bitmap) {
			this.requestUrl = requestUrl;
			this.bitmap = bitmap;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public String getRequestUrl() {
			return requestUrl;
		}
	}

	private final RequestQueue queue;
	private final ImageCache cache;

	public ImageLoader(RequestQueue queue, ImageCache cache) {
		this.queue = queue;
		this.cache = cache;
	}

	public static ImageListener getImageListener(final ImageView view, final int defaultImageResId,
			final int errorImageResId, final String tag) {
		return new ImageListener() {
			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				if (!isCurrent()) {
					return;
				}
				if (response.getBitmap() != null) {
					view.setImageBitmap(response.getBitmap());
				} else if (defaultImageResId != 0) {
					view.setImageResource(defaultImageResId);
				}
			}

			@Override
			public void onErrorResponse() {
				if (isCurrent() && errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}
			}

			private boolean isCurrent() {
				return tag == null ? view.getTag() == null : tag.equals(view.getTag());
			}
		};
	}

	public ImageContainer get(final String requestUrl, final ImageListener listener) {
		Bitmap cached = cache.getBitmap(requestUrl);
		if (cached != null) {
			ImageContainer container = new ImageContainer(requestUrl, cached);
			listener.onResponse(container, true);
			return container;
		}
		ImageContainer container = new ImageContainer(requestUrl, null);
		listener.onResponse(container, true);
		com.nostra13.universalimageloader.core.ImageLoader uil = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		if (!uil.isInited()) {
			uil.init(ImageLoaderConfiguration.createDefault(queue.getContext()));
		}
		// Each get() has its own target: universal-image-loader drops all but one of several
		// loads of one URL that share a target id (as loadImage's targets do).
		DisplayMetrics dm = queue.getContext().getResources().getDisplayMetrics();
		NonViewAware target = new NonViewAware(requestUrl, new ImageSize(dm.widthPixels, dm.heightPixels),
				ViewScaleType.CROP) {
			@Override
			public int getId() {
				return System.identityHashCode(this);
			}
		};
		uil.displayImage(requestUrl, target, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
				if (bitmap == null) {
					listener.onErrorResponse();
					return;
				}
				cache.putBitmap(requestUrl, bitmap);
				listener.onResponse(new ImageContainer(requestUrl, bitmap), false);
			}

			@Override
			public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
				listener.onErrorResponse();
			}
		});
		return container;
	}
}
