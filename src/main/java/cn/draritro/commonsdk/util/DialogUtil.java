package cn.draritro.commonsdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogUtil {
    /** Shows a spinner with the message; the caller cancels it. */
    public static ProgressDialog showLoadingDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
