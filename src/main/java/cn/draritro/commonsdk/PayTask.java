package cn.draritro.commonsdk;

import android.app.Activity;
import android.os.Message;

import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;

import java.util.Timer;
import java.util.TimerTask;

class PayTask implements Runnable {
	final CommonSdkProxy payController;
	final CommonSdkChargeInfo chargeInfo;
	final Activity activity;

	PayTask(CommonSdkProxy controller,
			CommonSdkChargeInfo chargeInfo, Activity activity) {
		this.payController = controller;
		this.chargeInfo = chargeInfo;
		this.activity = activity;
	}

	@Override
	public void run() {
		this.payController.dataReady = false;
		Timer timer = new Timer();
		TimerTask task = new PayTimeoutTask(this);
		timer.schedule(task, 5000L);
		Object payParams = CommonSdkProxy.getChannelSdk(
				this.payController).buildPayParams(this.chargeInfo,
				activity);
		timer.cancel();
		Message msg = new Message();
		msg.what = 0;
		msg.obj = payParams;
		CommonSdkProxy.getPayResultHandler(this.payController).sendMessage(msg);
		this.payController.dataReady = true;
	}
}
