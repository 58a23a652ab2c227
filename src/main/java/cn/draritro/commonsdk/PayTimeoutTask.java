/*
 * After 5 seconds, posts -1 to PayResultHandler unless PayTask has set dataReady, so the handler
 * reports failure.
 */
package cn.draritro.commonsdk;

import java.util.TimerTask;

class PayTimeoutTask extends TimerTask
{
	final PayTask payTask;

	PayTimeoutTask(PayTask task)
	{
		this.payTask = task;
	}

	@Override
	public void run()
	{
		if (!CommonSdkProxy.isDataReady(this.payTask.proxy))
		{
			CommonSdkProxy.getPayResultHandler(
					this.payTask.proxy).sendEmptyMessage(-1);
		}
	}
}
