/*
 * Turns the payment SDK's trade results into toasts and into charge notifications on MoMoActivity.
 * doCancel and every doFail branch end in notifyChargeIncomplete, and doSuccess always calls
 * notifyChargeSuccess. doFail picks its toast by result code and by intent extras: "iep" for
 * 40323, "trade_number" for 30210 and "emsg" for codes not listed. A fixed text is used when no
 * intent is given.
 */
package cn.draritro.commonsdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.immomo.gamesdk.trade.TradeIntentCallBack;

class MoMoTradeCallback implements TradeIntentCallBack {
    final MoMoActivity activity;

    MoMoTradeCallback(MoMoActivity activity) {
        this.activity = activity;
    }

    public void doCancel() {
        activity.notifyChargeIncomplete();
    }

    public void doFail(int code, Intent intent, Context context) {
        if (code == 0) {
            Log.d("GotoPayItem", "用户主动放弃了交易");
            Toast.makeText(context.getApplicationContext(), "用户主动放弃", Toast.LENGTH_SHORT).show();
        } else if (code == 40323) {
            String iep = intent.getStringExtra("iep");
            // An "iep" of "-1" shows no toast. "0" shows one message and any other value, such as
            // "2", shows the other.
            if (!iep.equals("-1")) {
                if (iep.equals("0")) {
                    Toast.makeText(context.getApplicationContext(), "好友代付取消支付", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context.getApplicationContext(), "好友代付支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (code == 40500) {
            Toast.makeText(context.getApplicationContext(), "网页支付失败", Toast.LENGTH_LONG).show();
        } else if (code == 30210) {
            String productId = intent.getStringExtra("product_id");
            String tradeNumber = intent.getStringExtra("trade_number");
            String message = "交易进行中, 流水号: " + tradeNumber;
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            intent.getStringExtra("trade_extendnumber");
        } else if (intent != null) {
            String errorMessage = intent.getStringExtra("emsg");
            Toast.makeText(context.getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context.getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
        }

        // This runs after every branch, including code 0 and the pending code 30210.
        this.activity.notifyChargeIncomplete();
    }

    public void doSuccess(Intent intent, Context context) {
        String tradeNumber = intent.getStringExtra("trade_number");
        int tradeChannel = intent.getIntExtra("trade_channel", -1);
        // The switch has only a default, so every channel reaches success, including -1 when the
        // extra is missing.
        switch (tradeChannel) {
            default:
                Log.d("goto", tradeNumber + " ========");
                intent.getStringExtra("trade_extendnumber");
                this.activity.notifyChargeSuccess();
        }
    }
}
