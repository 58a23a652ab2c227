package cn.draritro.commonsdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.draritro.commonsdk.util.LogUtil;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import cn.draritro.commonsdk.util.ToastUtil;

class PayResultHandler extends Handler {
	final CommonSdkProxy payController;

	PayResultHandler(CommonSdkProxy controller) {
		this.payController = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			String order = (String) msg.obj;
			// 加载框已关闭时不再处理
			if ((CommonSdkProxy.getLoadingDialog(this.payController) != null)
					&& (!CommonSdkProxy.getLoadingDialog(this.payController).isShowing())) {
				return;
			}
			if ((CommonSdkProxy.getLoadingDialog(this.payController) != null)
					&& (CommonSdkProxy.getLoadingDialog(this.payController).isShowing())) {
				CommonSdkProxy.getLoadingDialog(this.payController).cancel();
			}
			if (TextUtils.isEmpty(order)) {
				ToastUtil.show(CommonSdkProxy.getActivity(this.payController),
						"获取充值信息失败");
			} else if (order.equals("null")) {
				ToastUtil.show(CommonSdkProxy.getActivity(this.payController),
						"用户信息过期，请重新登录");
			} else {
				String strInfo = order;

				try {
					boolean noAppId = TextUtils.isEmpty(PhoneInfoUtil
							.getRealAppid(CommonSdkProxy
									.getActivity(this.payController)));
					if (noAppId) {
						strInfo = order;
					} else {
						strInfo = PhoneInfoUtil
								.getRealAppid(CommonSdkProxy
										.getActivity(this.payController))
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
				CommonSdkProxy.getChargeInfo(this.payController).setOrderId(order);
				CommonSdkProxy.getChargeInfo(this.payController).setCallBackInfo(strInfo);
				CommonSdkProxy.getChannelSdk(payController).pay(CommonSdkProxy.getActivity(payController),
						CommonSdkProxy.getChargeInfo(this.payController));
			}
		} else {
			if ((CommonSdkProxy.getLoadingDialog(this.payController) != null)
					&& (CommonSdkProxy.getLoadingDialog(this.payController).isShowing())) {
				CommonSdkProxy.getLoadingDialog(this.payController).cancel();
			}
			ToastUtil.show(CommonSdkProxy.getActivity(this.payController),
					"获取充值信息失败,请稍后重试");
		}
	}
}
