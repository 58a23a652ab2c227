/*
 * Stand-in for the umipay SDK: an account and billing service is not rebuilt. Showing the account
 * view only logs and counts.
 */
package net.umipay.android;

import android.app.Activity;
import android.util.Log;

public class UmiPaySDKManager {
    public static int accountViewShown = 0;

    public static void showAccountManageView(Activity activity) {
        accountViewShown++;
        Log.d("UmiPaySDKManager", "account view shown");
    }
}
