/*
 * Writes debug-level logcat lines under a fixed tag or the caller's.
 */
package cn.draritro.commonsdk.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "CommonSdk";

    public static void log(Object msg) {
        // A null message is logged as the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
