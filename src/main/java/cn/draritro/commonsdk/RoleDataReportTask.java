package cn.draritro.commonsdk;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.sdk.api.ApiClient;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;

class RoleDataReportTask implements Runnable {
    final Activity activity;
    final CommonSdkExtendData data;
    final CommonSdkProxy owner;

    RoleDataReportTask(final CommonSdkProxy owner, final Activity activity, final CommonSdkExtendData data) {
        this.owner = owner;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        // Gives this worker thread its own Looper before reporting; loop() then handles what is
        // already queued and returns, even when the report throws.
        Looper.prepare();
        try {
            ApiClient.getInstance(this.activity).reportRoleData(this.activity, this.data);
        } catch (Exception e) {
        }
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
