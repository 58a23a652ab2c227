/*
 * Asks ApiClient, built from the proxy's activity, for the channel's active state and posts a
 * non-empty answer to resultHandler as the message object. A null or empty answer sends nothing,
 * so the handler hears only real results.
 */
package cn.draritro.commonsdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.draritro.sdk.api.ApiClient;

class ActiveStateCheckTask implements Runnable {
	final CommonSdkProxy proxy;
	final Handler resultHandler;

	ActiveStateCheckTask(CommonSdkProxy proxy, Handler resultHandler) {
		this.proxy = proxy;
		this.resultHandler = resultHandler;
	}

	@Override
	public void run() {
		Message msg = new Message();
		String result = ApiClient.getInstance(CommonSdkProxy.getActivity(this.proxy))
				.checkActiveState(CommonSdkProxy.channelName);
		if (!TextUtils.isEmpty(result)) {
			msg.obj = result;
			this.resultHandler.sendMessage(msg);
		}
	}
}
