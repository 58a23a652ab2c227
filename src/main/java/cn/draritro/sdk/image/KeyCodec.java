package cn.draritro.sdk.image;

/**
 * Pure Java (the stand-in server calls it too).
 */
public class KeyCodec {

	/**
	 * The key: the characters at even indexes 0, 2, ..., 30 of an md5 hex string (16 of them).
	 */
	public static String encode(String md5) {
		StringBuilder sb = new StringBuilder(16);
		for (int i = 0; i < 32 && i < md5.length(); i += 2) {
			sb.append(md5.charAt(i));
		}
		return sb.toString();
	}
}
