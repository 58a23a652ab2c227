/*
 * Sends both login and pay to MoMoActivity and tells them apart by the requestId extra, 0 for
 * login and 1 for pay. Only pay adds the charge info, as the "info" extra.
 */
package cn.draritro.commonsdk.a;

import android.app.Activity;
import android.content.Intent;

import cn.draritro.commonsdk.MoMoActivity;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;

/**
 * The momo channel (48): login and pay run in MoMoActivity.
 */
public class AccountLoginHelper extends BaseChannelSdk {
    private void startMoMo(Activity activity, int requestId, CommonSdkChargeInfo chargeInfo) {
        // The callback reaches MoMoActivity through a static field set before each start, so the
        // latest caller's callback wins.
        MoMoActivity.sdkCallBack = callBack;
        Intent intent = new Intent(activity, MoMoActivity.class);
        intent.putExtra("requestId", requestId);
        if (chargeInfo != null) {
            intent.putExtra("info", chargeInfo);
        }
        activity.startActivity(intent);
    }

    @Override
    public void login(Activity activity, CommonSdkLoginInfo loginInfo) {
        startMoMo(activity, 0, null);
    }

    @Override
    public void pay(Activity activity, CommonSdkChargeInfo chargeInfo) {
        startMoMo(activity, 1, chargeInfo);
    }
}
