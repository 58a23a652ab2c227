package cn.draritro.commonsdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /** Must run on the main thread. */
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
