/*
 * Stand-in for the momo game SDK (MDKMomo): a sign-in and billing service is not rebuilt. It signs the
 * device's player in with a vtoken that the stand-in server checks, and answers payments unpaid
 * unless a test's own call sets them paid.
 */
package com.immomo.gamesdk.api;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.immomo.gamesdk.bean.MDKPersional;
import com.immomo.gamesdk.http.HttpCallBack;

import cn.draritro.sdk.image.Digest;

public class MDKMomo {
    private static final MDKMomo instance = new MDKMomo();
    /** Whether the next sign-in is cancelled; only a test's own call sets it. */
    public static boolean cancelNext = false;

    public static MDKMomo defaultMDKMomo() {
        return instance;
    }

    /** Signs the device's player in; the vtoken is the one the check server expects for that user. */
    public void login(Activity activity, HttpCallBack callBack) {
        if (cancelNext) {
            callBack.doCancel();
            return;
        }
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = "momo" + Math.abs((device + activity.getPackageName()).hashCode());
        callBack.doSucess(new MDKPersional(userId, "\u964c\u964c\u73a9\u5bb6"), new String[] {Digest.hash("momo#" + userId)});
    }

    /** The authorisation page came back: the sign-in ends as login's does. */
    public void loginWithAuth(int requestCode, int resultCode, Intent data, HttpCallBack callBack, Activity activity) {
        login(activity, callBack);
    }

    public void appBecomeActive() {
        Log.d("MDKMomo", "active");
    }

    public void appBecomeBackgroud() {
        Log.d("MDKMomo", "background");
    }
}
