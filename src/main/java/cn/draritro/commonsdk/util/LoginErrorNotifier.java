/*
 * Reports a failed login to the game. It sets the current time in milliseconds and the failure
 * code on the login info from getInstance, then passes the info's text form and the same code to
 * loginOnFinish.
 */
package cn.draritro.commonsdk.util;

import android.app.Activity;

import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonBackLoginInfo;

public class LoginErrorNotifier {
    /** Hands the login info with the given status code to loginOnFinish. */
    public static void notifyLoginError(Activity activity, CommonSdkCallBack callBack, int code) {
        CommonBackLoginInfo info = CommonBackLoginInfo.getInstance();
        info.timestamp = System.currentTimeMillis() + "";
        info.statusCode = code;
        LogUtil.log("login failed " + code);
        callBack.loginOnFinish(info.toString(), code);
    }
}
