/*
 * Receives the result of the payment-parameter fetch: what 0 carries the order string from
 * PayTask, and any other what, such as the -1 from PayTimeoutTask, means failure. For a usable
 * order it closes the proxy's loading dialog and builds callback info. It puts the real app id and
 * "||" in front of the order when an app id exists, then strips the braces. It stores the order
 * and callback info on the proxy's charge info and calls the channel SDK's pay.
 */
package cn.draritro.commonsdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.draritro.commonsdk.util.LogUtil;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import cn.draritro.commonsdk.util.ToastUtil;

class PayResultHandler extends Handler {
	final CommonSdkProxy proxy;

	PayResultHandler(CommonSdkProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			String order = (String) msg.obj;
			// 加载框已关闭时不再处理
			if ((CommonSdkProxy.getLoadingDialog(this.proxy) != null)
					&& (!CommonSdkProxy.getLoadingDialog(this.proxy).isShowing())) {
				return;
			}
			if ((CommonSdkProxy.getLoadingDialog(this.proxy) != null)
					&& (CommonSdkProxy.getLoadingDialog(this.proxy).isShowing())) {
				CommonSdkProxy.getLoadingDialog(this.proxy).cancel();
			}
			if (TextUtils.isEmpty(order)) {
				ToastUtil.show(CommonSdkProxy.getActivity(this.proxy),
						"获取充值信息失败");
			} else if (order.equals("null")) {
				ToastUtil.show(CommonSdkProxy.getActivity(this.proxy),
						"用户信息过期，请重新登录");
			} else {
				String strInfo = order;

				try {
					boolean noAppId = TextUtils.isEmpty(PhoneInfoUtil
							.getRealAppid(CommonSdkProxy
									.getActivity(this.proxy)));
					if (noAppId) {
						strInfo = order;
					} else {
						// Example: app id "A1" and order "{x}" give "A1||{x}", which becomes
						// "A1||x" after the replacements.
						strInfo = PhoneInfoUtil
								.getRealAppid(CommonSdkProxy
										.getActivity(this.proxy))
								+ "||" + order;
					}
					strInfo = strInfo.replace("{", "");
					strInfo = strInfo.replace("}", "");
					LogUtil.log("order:" + strInfo + "");
				} catch (Exception e) {
					e.printStackTrace();
					strInfo = order;
				}
				LogUtil.log("order====" + strInfo + "");
				// The order id keeps the raw string; only the callback info gets the prefix and
				// loses its braces.
				CommonSdkProxy.getChargeInfo(this.proxy).setOrderId(order);
				CommonSdkProxy.getChargeInfo(this.proxy).setCallBackInfo(strInfo);
				CommonSdkProxy.getChannelSdk(proxy).pay(CommonSdkProxy.getActivity(proxy),
						CommonSdkProxy.getChargeInfo(this.proxy));
			}
		} else {
			if ((CommonSdkProxy.getLoadingDialog(this.proxy) != null)
					&& (CommonSdkProxy.getLoadingDialog(this.proxy).isShowing())) {
				CommonSdkProxy.getLoadingDialog(this.proxy).cancel();
			}
			ToastUtil.show(CommonSdkProxy.getActivity(this.proxy),
					"获取充值信息失败,请稍后重试");
		}
	}
}
