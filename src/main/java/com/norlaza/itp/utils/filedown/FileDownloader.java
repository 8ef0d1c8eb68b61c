/*
 * Downloads one URL into a .temp file, first sending a plain GET to read the status, length and
 * range support. With several threads, a server that advertises byte ranges and more bytes than
 * threads, the probe is dropped: the file is pre-sized and filled by parallel range requests, each
 * writing at its own offset. Otherwise the probe's body is streamed from offset 0. All writers
 * feed progress() under the object lock, and the exit flag stops the read loops and suppresses
 * later reports.
 */
package com.norlaza.itp.utils.filedown;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载（版本更新用）：把 url 下载到 "<保存目录>/<文件名>.temp"（文件名为 url 最后一个 "/" 之后的部分），
 * 进度按百分比 0..100 报告给 DownloadProgressListener，文件写完后才报告 100；由调用者改名。
 * 服务器给出长度并支持 Range 时分 threadNum 段同时下载，否则一个连接下载。exit() 中止下载，之后不再报告。
 * 下载失败时 download 抛出异常。
 */
public class FileDownloader {

	private static final int TIMEOUT = 15000;

	private final String downloadUrl;
	private final File saveFile;
	private final int threadNum;
	/**
	 * Volatile because exit() is called from another thread while the read loops poll this flag.
	 */
	private volatile boolean exit = false;

	/**
	 * Stays -1 when the server sends no Content-Length, which turns off percentage reporting and
	 * the completeness check.
	 */
	private long fileSize = -1;
	private long downloadSize = 0;
	private int lastPercent = -1;

	public FileDownloader(Context context, String downloadUrl, String fileSaveDir, int threadNum) {
		this.downloadUrl = downloadUrl;
		// The name is everything after the last slash; a url ending in "/app.apk" saves to
		// app.apk.temp.
		String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		File dir = new File(fileSaveDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		this.saveFile = new File(dir, name + ".temp");
		// Counts below 1 are raised to 1, which means a single-connection download.
		this.threadNum = threadNum < 1 ? 1 : threadNum;
	}

	public void exit() {
		exit = true;
	}

	/**
	 * 阻塞直到下载完成（或 exit），返回已下载的字节数
	 */
	public long download(final DownloadProgressListener listener) throws Exception {
		HttpURLConnection conn = open(-1, -1);
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("download failed: HTTP " + code);
		}
		fileSize = conn.getContentLength();
		boolean ranges = "bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges"));
		// A leftover temp file is removed so that writing starts from an empty file rather than
		// over old bytes.
		if (saveFile.exists()) {
			saveFile.delete();
		}
		// Requiring more bytes than threads keeps every block at least one byte long.
		if (threadNum > 1 && ranges && fileSize > threadNum) {
			conn.disconnect();
			downloadInParts(listener);
		} else {
			try {
				write(conn.getInputStream(), 0, listener);
			} finally {
				conn.disconnect();
			}
		}
		// After exit there is no length check and no 100 report; the partial byte count is
		// returned.
		if (!exit) {
			if (fileSize >= 0 && downloadSize != fileSize) {
				throw new IOException("download incomplete: " + downloadSize + "/" + fileSize);
			}
			listener.onDownloadSize(100);
		}
		return downloadSize;
	}

	private void downloadInParts(final DownloadProgressListener listener) throws Exception {
		RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
		raf.setLength(fileSize);
		raf.close();
		// Ceiling division: 10 bytes over 3 threads gives blocks of 4 and the ranges 0-3, 4-7 and
		// 8-9.
		long block = (fileSize + threadNum - 1) / threadNum;
		final List<Exception> errors = new ArrayList<Exception>();
		List<Thread> threads = new ArrayList<Thread>();
		for (int i = 0; i < threadNum; i++) {
			final long start = i * block;
			final long end = Math.min(fileSize, start + block) - 1;
			// Stops when rounding leaves nothing for later threads; 5 bytes over 4 threads gives
			// block 2 and only the ranges 0-1, 2-3 and 4-4.
			if (start > end) {
				break;
			}
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HttpURLConnection c = open(start, end);
						try {
							// Requires 206 Partial Content, because a full 200 body would be
							// written in whole at this part's offset.
							if (c.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
								throw new IOException("range not served: HTTP " + c.getResponseCode());
							}
							write(c.getInputStream(), start, listener);
						} finally {
							c.disconnect();
						}
					} catch (Exception e) {
						synchronized (errors) {
							errors.add(e);
						}
					}
				}
			});
			threads.add(t);
			t.start();
		}
		// Every part is joined before errors are checked, so the first recorded failure is
		// rethrown only after all threads have ended.
		for (Thread t : threads) {
			t.join();
		}
		if (!errors.isEmpty()) {
			throw errors.get(0);
		}
	}

	private HttpURLConnection open(long start, long end) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("GET");
		// A negative start sends no Range header; the probe request uses this.
		if (start >= 0) {
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
		}
		return conn;
	}

	private void write(InputStream in, long offset, DownloadProgressListener listener) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(saveFile, "rw");
		try {
			raf.seek(offset);
			byte[] buf = new byte[8192];
			int len;
			// exit is checked before each read, so a stop takes effect after the buffer being
			// written.
			while (!exit && (len = in.read(buf)) != -1) {
				raf.write(buf, 0, len);
				progress(len, listener);
			}
		} finally {
			raf.close();
			in.close();
		}
	}

	/**
	 * 累计进度；百分比变化时报告，100 留到文件写完后报告
	 */
	private synchronized void progress(int len, DownloadProgressListener listener) {
		// Synchronized because part threads add to downloadSize at the same time; the listener
		// runs on whichever thread is writing.
		downloadSize += len;
		if (fileSize <= 0) {
			return;
		}
		int percent = (int) (downloadSize * 100 / fileSize);
		// Capped at 99 so that 100 comes only from download() after the length check; 999 of 1000
		// bytes gives 99.
		if (percent > 99) {
			percent = 99;
		}
		if (percent != lastPercent && !exit) {
			lastPercent = percent;
			listener.onDownloadSize(percent);
		}
	}
}
