/*
 * Fetches one url over HTTP into a target file on a new daemon thread and reports to a callback on
 * the main looper. Callers set the callback and tag before start; the posted runnable reads both
 * when it runs and passes the target file on success or null on any failure. download writes to a
 * temporary file in the same folder and renames it over the target, so the target is only replaced
 * by a complete download.
 */
package cn.draritro.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.draritro.sdk.image.DebugLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url into a file on its own thread, then reports on the main thread.
 */
public class FileDownloader {

	private final String url;
	private final File file;
	/** Kept as given; nothing reads it yet. */
	private final int mode;
	private DownloadCallback callback;
	private Object tag;

	public FileDownloader(Context context, String url, File file, int mode) {
		this.url = url;
		this.file = file;
		this.mode = mode;
	}

	public void setCallback(DownloadCallback callback) {
		this.callback = callback;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void start() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// download returns false on any failure, which becomes a null file for the
				// callback.
				final File result = download() ? file : null;
				// Posting to the main looper makes the callback run on the main thread, as
				// DownloadCallback requires.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						// With no callback set, the result is silently dropped.
						if (callback != null) {
							callback.onDownloaded(url, result, tag);
						}
					}
				});
			}
		}, "kkk-download");
		// Daemon, so a pending download does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * GETs into a temporary file beside the target, then renames it into place.
	 */
	private boolean download() {
		File tmp = null;
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			// getAbsoluteFile gives a parent folder even for a bare relative name such as "a.png".
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// Created beside the target so the final rename stays within one file system.
			tmp = File.createTempFile(file.getName(), ".tmp", parent);

			conn = (HttpURLConnection) new URL(url).openConnection();
			// 30 s for connecting and 30 s for each read; a timeout throws and is logged as a
			// failure.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			int status = conn.getResponseCode();
			// Any status but 200, such as 404, fails before anything is written.
			if (status != HttpURLConnection.HTTP_OK) {
				DebugLog.log("download " + url + " status " + status);
				return false;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// Closed and set to null before the rename, so the data is flushed and finally does
			// not close it again.
			out.close();
			out = null;

			// renameTo can fail when the target already exists, so the old file is deleted and the
			// rename tried once more.
			if (!tmp.renameTo(file)) {
				file.delete();
				if (!tmp.renameTo(file)) {
					DebugLog.log("download rename failed " + file);
					return false;
				}
			}
			// Clearing tmp keeps finally from deleting the file that is now the target.
			tmp = null;
			return true;
		} catch (IOException e) {
			DebugLog.log("download " + url + " failed: " + e.getMessage());
			return false;
		} finally {
			close(out);
			close(in);
			if (conn != null) {
				conn.disconnect();
			}
			// On every failure path the partial temporary file is removed.
			if (tmp != null) {
				tmp.delete();
			}
		}
	}

	/**
	 * Close errors are ignored; the result has already been decided.
	 */
	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
