package com.android.volley;

import android.content.Context;

/**
 * Stand-in for Volley's RequestQueue (replacement written for this project, not Volley's code).
 * The app uses Volley only to load images through toolbox.ImageLoader, which hands the download to
 * universal-image-loader; the queue just carries the application context.
 */
public class RequestQueue {

	private final Context context;

	public RequestQueue(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public Context getContext() {
		return context;
	}
}
