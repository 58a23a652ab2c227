package cn.draritro.sdk.image;

import android.content.Context;

import java.io.File;

/**
 * Downloaded images live in cacheDir/images, one file per url and width.
 */
public class DiskCache {

	private final File dir;

	public DiskCache(Context context) {
		dir = new File(context.getCacheDir(), "images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public File getFile(String url, int width) {
		return new File(dir, Digest.hash(url) + "_" + width);
	}
}
