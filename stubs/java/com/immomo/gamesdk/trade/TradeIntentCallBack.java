/*
 * Stand-in for the momo game SDK (TradeIntentCallBack): a sign-in and billing service is not rebuilt. It signs the
 * device's player in with a vtoken that the stand-in server checks, and answers payments unpaid
 * unless a test's own call sets them paid.
 */
package com.immomo.gamesdk.trade;

import android.content.Context;
import android.content.Intent;

public interface TradeIntentCallBack {
    void doCancel();

    void doFail(int code, Intent intent, Context context);

    void doSuccess(Intent intent, Context context);
}
