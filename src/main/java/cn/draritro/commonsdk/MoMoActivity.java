/*
 * Short-lived activity that runs one SDK login or payment and reports the outcome through the
 * static sdkCallBack before it finishes. The "requestId" extra picks the action: 0 is login, 1 is
 * pay. Payment results return to onActivityResult under ALI_PAY_CODE, and request code 122 is
 * passed on to loginWithAuth. The static appActive flag is shared by all instances, so
 * appBecomeActive and appBecomeBackgroud are sent only on state changes: onResume sets the flag,
 * and onStop clears it only when this package's process is no longer in the foreground.
 * sdkCallBack must be set before launch, because every notify method calls it.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonBackChargeInfo;
import cn.draritro.commonsdk.entry.CommonBackLoginInfo;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.util.LogUtil;

import com.immomo.gamesdk.api.MDKMomo;
import com.immomo.gamesdk.bean.MDKPersional;
import com.immomo.gamesdk.exception.MDKException;
import com.immomo.gamesdk.http.HttpCallBack;
import com.immomo.gamesdk.trade.MDKTrade;
import com.immomo.gamesdk.trade.MDKTradeType;
import com.immomo.gamesdk.trade.TradeIntentCallBack;

import java.util.List;

public class MoMoActivity extends Activity {


    /**
     * Request code that onActivityResult uses to recognise payment results.
     */
    private static final int ALI_PAY_CODE = 0x110;
    private int requestId;

    private static String baseUrl = "http://www.immomo.com";

    private final String channelName = "momo";

    /**
     * Static, so it must be set before this activity starts; notifyChargeIncomplete,
     * notifyChargeSuccess and finishLogin all call it.
     */
    public static CommonSdkCallBack sdkCallBack;

    private CommonSdkChargeInfo chargeInfo;

    private void startPay(CommonSdkChargeInfo chargeInfo) {
        // 调用支付
        try {
            // Uses the H5 trade type and reports progress to tradeCallBack; if the launch throws
            // MDKException, the charge is reported as incomplete at once.
            MDKTrade.getInstance().gotoPay(chargeInfo.getProductId(), chargeInfo.getOrderId(), MDKTradeType.H5TRADE, tradeCallBack, MoMoActivity.this);
        } catch (MDKException e) {
            e.printStackTrace();
            notifyChargeIncomplete();
        }
    }

    private void startLogin() {
        // 调用登录，参数是：应用的Activity，登录后的回调
        MDKMomo.defaultMDKMomo().login(this, loginCallBack);
    }

    MDKPersional momoPersonal;

    /**
     * Sends statusCode -2 to the callback and closes the activity.
     */
    protected void notifyChargeIncomplete() {
        CommonBackChargeInfo chargeBackInfo = new CommonBackChargeInfo();
        chargeBackInfo.statusCode = -2;
        chargeBackInfo.desc = "充值流程未完成";
        sdkCallBack.chargeOnFinish(chargeBackInfo.toString(), chargeBackInfo.statusCode);
        finish();
    }

    void finishLogin(int errCode) {
        // Fills the instance returned by getInstance with a millisecond timestamp as a string and
        // the given code, then reports and finishes.
        CommonBackLoginInfo loginBackInfo = CommonBackLoginInfo.getInstance();
        loginBackInfo.timestamp = System.currentTimeMillis() + "";
        loginBackInfo.statusCode = errCode;
        sdkCallBack.loginOnFinish(loginBackInfo.toString(), loginBackInfo.statusCode);
        finish();
    }

    protected void notifyChargeSuccess() {
        CommonBackChargeInfo chargeBackInfo = new CommonBackChargeInfo();
        // Status code 0 marks a completed charge, in contrast to -2 for incomplete.
        chargeBackInfo.statusCode = 0;
        chargeBackInfo.desc = "充值流程完成";
        sdkCallBack.chargeOnFinish(chargeBackInfo.toString(), chargeBackInfo.statusCode);
        finish();
    }

    TradeIntentCallBack tradeCallBack = new MoMoTradeCallback(this);

    private HttpCallBack loginCallBack = new MoMoLoginCallback(this);

    /**
     * Static, so the foreground or background state lasts across instances of this activity.
     */
    public static boolean appActive = false;
    String checkUrl = "https://game-api.immomo.com/game/2/server/app/check";

    /**
     * Scans the running processes for one whose name equals this package name and whose importance
     * is IMPORTANCE_FOREGROUND; returns false when the list is null or nothing matches.
     */
    public boolean isAppInForeground() {
        boolean result = false;
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        if (null != procInfos) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : procInfos) {
                if (runningAppProcessInfo.processName.equals(packageName) &&
                        runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reports success; every other result code here, including unlisted ones,
        // reports the charge as incomplete.
        if (requestCode == ALI_PAY_CODE) {
            // 判断是否返回结果
            if (resultCode == RESULT_OK) {
                // 从data中获取交易流水号
                String tradeNumber = data.getStringExtra("trade_number");
                LogUtil.log(" 支付成功, 交易流水号: " + tradeNumber);
                notifyChargeSuccess();
            } else if (resultCode == RESULT_CANCELED) {
                Log.d("GotoPayItem", "用户主动放弃了交易");
                notifyChargeIncomplete();
            }
            // 判断返回错误的情况
            else if (resultCode == 30210) {
                data.getStringExtra("product_id");
                data.getStringExtra("trade_number");
                data.getStringExtra("trade_extendnumber");
                notifyChargeIncomplete();
            } else if (resultCode == 40500) {
                notifyChargeIncomplete();
            } else if (resultCode == 40323) {
                String iep = data.getStringExtra("iep");
                // Both branches report incomplete; an "iep" value of "-1" also shows a long toast
                // first.
                if (iep.equals("-1")) {
                    Toast.makeText(this, "等待好友支付结果", Toast.LENGTH_LONG).show();
                    notifyChargeIncomplete();
                } else {

                    notifyChargeIncomplete();
                }
            } else {
                // For unrecognised codes, the "emsg" extra is shown when data is present,
                // otherwise a generic failure toast.
                if (data != null) {
                    String message = data.getStringExtra("emsg");
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                }
                notifyChargeIncomplete();
            }
        } else if (requestCode == 122) {
            // Hands the result to the SDK so that authorised login completes through
            // loginCallBack.
            MDKMomo.defaultMDKMomo().loginWithAuth(requestCode, resultCode, data,
                    loginCallBack, this);
        }
        // Runs for every request code, so the activity closes once any result arrives.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 0, so a plain launch starts login; values other than 0 and 1
        // start nothing.
        requestId = getIntent().getIntExtra("requestId", 0);
        //登录
        if (requestId == 0) {
            startLogin();
            //支付
        } else if (requestId == 1) {
            chargeInfo = (CommonSdkChargeInfo) getIntent().getSerializableExtra("info");
            startPay(chargeInfo);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume after a background change notifies the SDK.
        if (!appActive) {
            MDKMomo.defaultMDKMomo().appBecomeActive();
            System.out.println("进入前台isActive==" + appActive);
            appActive = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While this package's process is still reported in the foreground, the flag stays set and
        // no background event is sent.
        boolean foregroundActivity = isAppInForeground();
        if (!foregroundActivity) {
            appActive = false;
            System.out.println("推到后台isActive==" + appActive);
            MDKMomo.defaultMDKMomo().appBecomeBackgroud();
        }
    }
}
