package cn.draritro.sdk.image;

import android.util.Log;

public class DebugLog {

	private static final String TAG = "KkkSdk";

	/** Null messages are logged as "null" (Log.d refuses null). */
	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
