/*
 * Stand-in for the u7 SDK's payment screen: a billing service is not rebuilt, so every payment
 * answers unpaid.
 */
package com.u7u7.api.g;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class GameApiMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("GameApiMainActivity", "order " + getIntent().getStringExtra("ordernumber") + " unpaid");
        setResult(RESULT_CANCELED);
        finish();
    }
}
