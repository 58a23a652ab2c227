/*
 * Stand-in for the uucun passport SDK's settings callback.
 */
package com.uucun.android.passport.openApi;

public abstract class SdkCallback {
    public abstract void onResult(boolean success);
}
