/*
 * Stand-in for the uucun passport SDK: a sign-in service is not rebuilt. Opening the account
 * settings only logs and counts.
 */
package com.uucun.android.passport.openApi;

import android.util.Log;

public class SdkOpenApi {
    public static int settingsOpened = 0;

    public static void openSdkSetting(SdkCallback callback) {
        settingsOpened++;
        Log.d("SdkOpenApi", "passport settings opened");
        callback.onResult(true);
    }
}
