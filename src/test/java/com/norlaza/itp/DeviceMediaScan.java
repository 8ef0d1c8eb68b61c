package com.norlaza.itp;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

/**
 * Listed under shadows= in robolectric.properties for every run. Stands in for the device's media provider:
 * for an app targeting below Android 11, Android scans the camera's file:// output (MediaStore.scanFile) before
 * the camera starts, and Robolectric has no provider to answer. Here the scan hands back the file itself, so the
 * camera's picture lands in the app's own file, as it does behind the content URI on a phone.
 */
@Implements(MediaStore.class)
public class DeviceMediaScan extends ShadowMediaStore {

	@Implementation
	protected static Uri scanFile(ContentResolver resolver, File file) {
		return Uri.fromFile(file);
	}
}
