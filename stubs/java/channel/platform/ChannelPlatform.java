/*
 * Stand-in for the account and billing SDKs of the channels whose SDK no file of the project
 * names. A sign-in and billing service is not rebuilt: this signs the player in on the device
 * and answers every payment unpaid, unless a test's own call sets it otherwise.
 */
package channel.platform;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ChannelPlatform {
    /** Result codes handed to the callbacks. */
    public static final int OK = 0, CANCELLED = 2, FAILED = -1, UNPAID = -2;

    /** What the next sign-in answers; only a test's own call changes it. */
    public static int nextLoginResult = OK;
    /** Whether payments go through; only a test's own call sets it. */
    public static boolean paid = false;
    /** Role data the game handed on, as "kind:data". */
    public static final List<String> submitted = new ArrayList<String>();

    public interface Callback {
        void onResult(int code, String userId, String userName);
    }

    /** Signs the device's player in to the channel's account. */
    public static void login(Activity activity, String channel, Callback callback) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = channel + "_" + Math.abs((device + activity.getPackageName()).hashCode());
        Log.d("ChannelPlatform", channel + " login " + nextLoginResult);
        callback.onResult(nextLoginResult, nextLoginResult == OK ? userId : null, channel + "玩家");
    }

    /** Charges the order; answers unpaid unless {@link #paid} is set. */
    public static void pay(Activity activity, String orderId, int amount, String callBackInfo, Callback callback) {
        Log.d("ChannelPlatform", "pay " + orderId + " " + amount + " " + callBackInfo + " paid=" + paid);
        callback.onResult(paid ? OK : UNPAID, null, null);
    }

    public static void submit(String kind, String data) {
        Log.d("ChannelPlatform", kind + " " + data);
        synchronized (submitted) {
            submitted.add(kind + ":" + data);
        }
    }
}
