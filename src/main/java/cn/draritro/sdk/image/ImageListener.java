/*
 * Receives each decoded image together with the url it came from.
 */
package cn.draritro.sdk.image;

import android.graphics.Bitmap;

public interface ImageListener {

	void onImageLoaded(String url, Bitmap bitmap);
}
