/*
 * Routes login, account switch and pay to YouZiSDKActivity and tells them apart by the "type"
 * extra: "login", "relogin" or "pay". Pay also carries the charge info as "payInfo". The callback
 * travels through YouZiSDKActivity's static field, and save later reads it back from there.
 */
package cn.draritro.commonsdk.a;

import android.app.Activity;
import android.content.Intent;

import cn.draritro.commonsdk.YouZiSDKActivity;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;

/**
 * The u7 channel (54): login, account switch and pay run in YouZiSDKActivity, which keeps the
 * session here.
 */
public class SessionStore extends BaseChannelSdk {
    public static String username;
    static String token;

    /** Keeps the session and reports the login to YouZiSDKActivity's callback. */
    public static void save(String username, String token) {
        SessionStore.username = username;
        SessionStore.token = token;
        // The user name serves as both id and name. The callback is whatever startYouZi last
        // stored, so a start must come before save.
        notifyLoginSuccess(username, username, YouZiSDKActivity.sdkCallBack);
    }

    private void startYouZi(Activity activity, String type, CommonSdkChargeInfo chargeInfo) {
        YouZiSDKActivity.sdkCallBack = callBack;
        Intent intent = new Intent(activity, YouZiSDKActivity.class);
        intent.putExtra("type", type);
        if (chargeInfo != null) {
            intent.putExtra("payInfo", chargeInfo);
        }
        activity.startActivity(intent);
    }

    @Override
    public void login(Activity activity, CommonSdkLoginInfo loginInfo) {
        startYouZi(activity, "login", null);
    }

    @Override
    public void switchAccount(Activity activity, CommonSdkLoginInfo loginInfo) {
        startYouZi(activity, "relogin", null);
    }

    @Override
    public void pay(Activity activity, CommonSdkChargeInfo chargeInfo) {
        startYouZi(activity, "pay", chargeInfo);
    }
}
