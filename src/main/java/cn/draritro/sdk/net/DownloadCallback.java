package cn.draritro.sdk.net;

import java.io.File;

public interface DownloadCallback {

	/**
	 * Called on the main thread; file is null when the download failed.
	 */
	void onDownloaded(String url, File file, Object tag);
}
