/*
 * Stand-in for the u7 SDK's login screen: a sign-in service is not rebuilt. It answers at once
 * with the device player's user name for the game's app id.
 */
package com.u7u7.api.g;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

public class GameApiLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Intent data = new Intent();
        data.putExtra("username", "u7_" + getIntent().getIntExtra("appid", 0) + "_" + Math.abs(String.valueOf(device).hashCode()));
        setResult(RESULT_OK, data);
        finish();
    }
}
