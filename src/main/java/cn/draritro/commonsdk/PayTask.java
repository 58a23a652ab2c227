/*
 * Runs the channel SDK's blocking buildPayParams and posts its result to the proxy's
 * PayResultHandler as what 0. A 5-second Timer, started first, runs PayTimeoutTask; dataReady
 * tells that task whether the result has arrived.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.os.Message;

import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;

import java.util.Timer;

class PayTask implements Runnable {
	final CommonSdkProxy proxy;
	final CommonSdkChargeInfo chargeInfo;
	final Activity activity;

	PayTask(CommonSdkProxy proxy,
			CommonSdkChargeInfo chargeInfo, Activity activity) {
		this.proxy = proxy;
		this.chargeInfo = chargeInfo;
		this.activity = activity;
	}

	@Override
	public void run() {
		this.proxy.dataReady = false;
		Timer timer = new Timer();
		timer.schedule(new PayTimeoutTask(this), 5000L);
		Object payParams = CommonSdkProxy.getChannelSdk(
				this.proxy).buildPayParams(this.chargeInfo,
				activity);
		// Cancelling stops a timeout that has not fired yet once the call returns.
		timer.cancel();
		Message msg = new Message();
		msg.what = 0;
		msg.obj = payParams;
		CommonSdkProxy.getPayResultHandler(this.proxy).sendMessage(msg);
		this.proxy.dataReady = true;
	}
}
