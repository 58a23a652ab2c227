/*
 * Stand-in for the momo game SDK (MDKTrade): a sign-in and billing service is not rebuilt. It signs the
 * device's player in with a vtoken that the stand-in server checks, and answers payments unpaid
 * unless a test's own call sets them paid. A payment without an order id is refused with MDKException.
 */
package com.immomo.gamesdk.trade;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.immomo.gamesdk.exception.MDKException;

public class MDKTrade {
    private static final MDKTrade instance = new MDKTrade();
    /** Whether payments go through; only a test's own call sets it. */
    public static boolean paid = false;

    public static MDKTrade getInstance() {
        return instance;
    }

    public void gotoPay(String productId, String orderId, MDKTradeType type, TradeIntentCallBack callBack,
            Activity activity) throws MDKException {
        Log.d("MDKTrade", type + " " + productId + " " + orderId + " paid=" + paid);
        if (orderId == null || orderId.isEmpty()) {
            throw new MDKException();
        }
        if (!paid) {
            callBack.doCancel();
            return;
        }
        Intent result = new Intent();
        result.putExtra("trade_number", "momo" + orderId);
        callBack.doSuccess(result, activity);
    }
}
