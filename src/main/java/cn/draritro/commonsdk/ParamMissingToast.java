/*
 * Shows one fixed message through ToastUtil on the stored activity each time it runs, so it can be
 * posted to a handler or called directly.
 */
package cn.draritro.commonsdk;

import android.app.Activity;

import cn.draritro.commonsdk.util.ToastUtil;

class ParamMissingToast implements Runnable {
    final Activity activity;
    final CommonSdkManger manager;

    ParamMissingToast(final CommonSdkManger manager, final Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.show(this.activity, "\u7f3a\u5c11\u5fc5\u8981\u53c2\u6570\uff0c\u8bf7\u53c2\u8003\u8fd0\u8425\u7edf\u8ba1\u63a5\u53e3\u6587\u6863");
    }
}
