/*
 * Finishes an image download: it decodes the file through ImageLoader, caches the bitmap softly
 * when the tag is a DecodeRequest, then hands it to each registered listener.
 */
package cn.draritro.sdk.image;

import android.graphics.Bitmap;

import cn.draritro.sdk.net.DownloadCallback;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * Decodes a finished download, caches it the way ImageLoader looks it up, and tells the listeners.
 */
class LoadCallback implements DownloadCallback {

	private final ImageLoader loader;

	LoadCallback(ImageLoader loader) {
		this.loader = loader;
	}

	public void onDownloaded(String url, File file, Object tag) {
		// A failed download or decode is only logged; no listener hears about it.
		if (file == null) {
			DebugLog.log("image download failed " + url);
			return;
		}
		Bitmap bitmap = loader.decodeFile(file.getAbsolutePath());
		if (bitmap == null) {
			DebugLog.log("image decode failed " + url);
			return;
		}
		if (tag instanceof DecodeRequest) {
			DecodeRequest request = (DecodeRequest) tag;
			// Key example: url u with width 100 and height 0 gives "u_100_0"; the SoftReference
			// lets the bitmap be dropped under memory pressure.
			loader.softCache.put(url + "_" + request.width + "_" + request.height, new SoftReference(bitmap));
		}
		synchronized (loader.listeners) {
			// The copy lets a listener unregister inside its callback without breaking the loop.
			Object[] all = loader.listeners.toArray();
			for (int i = 0; i < all.length; i++) {
				((ImageListener) all[i]).onImageLoaded(url, bitmap);
			}
		}
	}
}
