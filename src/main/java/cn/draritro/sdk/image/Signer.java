package cn.draritro.sdk.image;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Pure Java. The server reverses it: url-safe base64 decode, the same XOR, UTF-8.
 */
public class Signer {

	/**
	 * UTF-8 bytes of data XOR the key's UTF-8 bytes (cyclic), as url-safe base64 without padding.
	 */
	public static String sign(String data, String key) {
		byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < bytes.length && k.length > 0; i++) {
			bytes[i] = (byte) (bytes[i] ^ k[i % k.length]);
		}
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}
}
