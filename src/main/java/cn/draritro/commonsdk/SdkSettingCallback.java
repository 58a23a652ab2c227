/*
 * Takes the settings call's result and does nothing with it, whether it is success or failure.
 */
package cn.draritro.commonsdk;

import com.uucun.android.passport.openApi.SdkCallback;

final class SdkSettingCallback extends SdkCallback {
    public void onResult(final boolean success) {
    }
}
