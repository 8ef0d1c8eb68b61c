package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Stand-in for Volley's Volley factory (replacement written for this project, not Volley's code):
 * only newRequestQueue(Context), as the app's adapters call it.
 */
public class Volley {

	public static RequestQueue newRequestQueue(Context context) {
		return new RequestQueue(context);
	}
}
