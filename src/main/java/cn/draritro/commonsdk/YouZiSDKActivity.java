/*
 * Short-lived activity that passes login, relogin or pay requests, chosen by the "type" extra, to
 * an external login or payment activity started by class name, and handles its result. Both
 * launches put into the intent the app id and client key from PhoneInfoUtil.getKeyId, plus a
 * service id. A successful login stores the returned username in SessionStore, and the pay intent
 * later reads it from there. Failures are reported through the static sdkCallBack, so it must be
 * set before launch.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.draritro.commonsdk.a.SessionStore;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.util.LogUtil;
import cn.draritro.commonsdk.util.LoginErrorNotifier;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

public class YouZiSDKActivity extends Activity {
	final int payRequestCode = 1000;
	final int loginRequestCode = 1001;
	public static CommonSdkCallBack sdkCallBack;
	/**
	 * Index 0 must be a numeric string because Integer.valueOf parses it as the app id; index 1 is
	 * the client key.
	 */
	String[] appCredentials;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			case loginRequestCode:
				// A login that returns no data reports code 2 and closes.
				if(data == null) {
					sdkCallBack.loginOnFinish("登陆返回", 2);
					finish();
					return;
				}
				Bundle bundle = data.getExtras();
				if(bundle != null){
					String username = bundle.getString("username");
					// An empty username goes to LoginErrorNotifier with -1; otherwise the name is
					// kept in memory and saved with an empty second value.
					if(TextUtils.isEmpty(username)) {
						LoginErrorNotifier.notifyLoginError(this, sdkCallBack, -1);
					} else {
						SessionStore.username = username;
						SessionStore.save(username, "");
					}
				} else {
					sdkCallBack.loginOnFinish("登陆返回", 2);
				}
				break;
			case payRequestCode:
				finish();
				break;
		}
		// Runs for every request code, so the activity closes after any result.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String type = getIntent().getStringExtra("type");
		// A type other than the three below launches nothing.
		if(TextUtils.isEmpty(type)) {
			finish();
		} else {
			appCredentials = PhoneInfoUtil.getKeyId(this);
			if("login".equals(type)) {
				startLoginActivity(type);
			} else if("relogin".equals(type)) {
				startLoginActivity(type);
			} else if("pay".equals(type)) {
				CommonSdkChargeInfo chargeInfo = (CommonSdkChargeInfo) getIntent().getSerializableExtra("payInfo");
				startPayActivity(chargeInfo);
			}
		}
	}
	
	private void startPayActivity(CommonSdkChargeInfo payInfo) {
		Intent intent = new Intent();
		intent.setClassName(this, "com.u7u7.api.g.GameApiMainActivity");
		// 游戏appid，clientkey
		intent.putExtra("appid", Integer.valueOf(appCredentials[0]));
		intent.putExtra("clientkey", appCredentials[1]);

		int aid = PhoneInfoUtil.getServiceID(this);
		intent.putExtra("aid", aid);
		// 服务器id
		String sid = "456";
		// If the charge info's server id is not an integer string, a fixed fallback id is sent
		// instead.
		try {
			sid = payInfo.getServerId();
			intent.putExtra("sid", Integer.valueOf(sid));
		} catch(Exception e) {
			e.printStackTrace();
			LogUtil.log("服务器参数不能为string");
			intent.putExtra("sid", 1106001001);
		}
		LogUtil.log("sid" + payInfo.getServerId());
		
		String targetid = "456";
		intent.putExtra("targetid", targetid);
		
		// 用户支付金额（元为单位）
		int cost = payInfo.getAmount() / 100;// 元为单位，换算
		intent.putExtra("cost", cost);
		String paytype = "";
		intent.putExtra("paytype", paytype);
		// 游戏虚拟币兑换比例rate(int)
		int rate = payInfo.getRate();
		intent.putExtra("gamerate", rate);
		// Concatenating with "" sends the text "null" when no username has been stored.
		intent.putExtra("username", SessionStore.username + "");
		// 计费点名称
		intent.putExtra("pointname", payInfo.getProductName());
		// 订单号
		intent.putExtra("ordernumber", payInfo.getOrderId() + "");
		startActivityForResult(intent, payRequestCode);
	}
	private void startLoginActivity(String type) {
		Intent intent = new Intent();
		intent.setClassName(this, "com.u7u7.api.g.GameApiLoginActivity");
		// 游戏appid，clientkey

		intent.putExtra("appid", Integer.valueOf(appCredentials[0]));
		intent.putExtra("clientkey", appCredentials[1]);
		int aid = PhoneInfoUtil.getServiceID(this);
		intent.putExtra("aid", aid);
		// Login sends the service id as both aid and sid, while the pay path takes sid from the
		// charge info.
		int sid = PhoneInfoUtil.getServiceID(this);

		intent.putExtra("sid", sid);
		int targetid = 456;
		intent.putExtra("targetid", targetid + "");
		
		// 重新登录时不使用缓存
		boolean nocache = "relogin".equals(type);
		if(nocache) {
			intent.putExtra("nocache", true);
		} else {
			intent.putExtra("nocache", false);
		}

		String adsource = "";

		intent.putExtra("adsource", adsource);
		startActivityForResult(intent, loginRequestCode);
	}
}
