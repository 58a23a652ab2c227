package cn.draritro.sdk.image;

/**
 * The size asked for; also the download tag, so LoadCallback can rebuild the cache key.
 */
class DecodeRequest {

	int width;
	int height;
	int aspect;

	DecodeRequest(ImageLoader loader) {
	}

	DecodeRequest(ImageLoader loader, int width, int aspect, int height) {
		this.width = width;
		this.aspect = aspect;
		this.height = height;
	}
}
