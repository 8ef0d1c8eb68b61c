/*
 * Callback interface that receives a download's size as an int.
 */
package com.norlaza.itp.utils.filedown;

public interface DownloadProgressListener{
	public void onDownloadSize(int size);
}
