package cn.draritro.commonsdk;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.sdk.api.ApiClient;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;

class LevelDataReportTask implements Runnable {
    final Activity activity;
    final CommonSdkExtendData data;
    final CommonSdkProxy owner;

    LevelDataReportTask(final CommonSdkProxy owner, final Activity activity, final CommonSdkExtendData data) {
        this.owner = owner;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        // Same pattern as RoleDataReportTask: prepare a Looper for this thread, send the report,
        // then run loop() until the queue is drained, whether or not the report threw.
        Looper.prepare();
        try {
            ApiClient.getInstance(this.activity).reportLevelData(this.activity, this.data);
        } catch (Exception e) {
        }
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
