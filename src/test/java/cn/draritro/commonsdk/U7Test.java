/*
 * Checks the platform 54 login. The manager starts YouZiSDKActivity, which asks
 * GameApiLoginActivity for a result, and that result becomes a login callback. loginResultBranches
 * feeds onActivityResult directly.
 */
package cn.draritro.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.u7u7.api.g.GameApiLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class U7Test extends SdkTestBase {
    @Test
    public void loginResultReachesTheCallback() {
        CommonSdkManger sdk = initSdk(54);
        sdk.login(activity, null);
        YouZiSDKActivity youZi = startNext(activity, YouZiSDKActivity.class);
        ShadowActivity.IntentForResult request = shadowOf(youZi).getNextStartedActivityForResult();
        // The login request carries appid 1001.
        assertEquals(1001, request.intent.getIntExtra("appid", 0));
        GameApiLoginActivity login = Robolectric.buildActivity(GameApiLoginActivity.class, request.intent).setup().get();
        // Hands the login activity's result code and intent back as Android would.
        shadowOf(youZi).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(calls.get(1).startsWith("login 0 "));
        // The user id given to the game contains "u7_1001_".
        assertTrue(calls.get(1).contains("u7_1001_"));
        assertTrue(youZi.isFinishing());

        sdk.switchAccount(activity, null);
        // switchAccount starts the login again with type "relogin".
        assertEquals("relogin", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void loginResultBranches() {
        YouZiSDKActivity.sdkCallBack = callBack;
        YouZiSDKActivity youZi = Robolectric.buildActivity(YouZiSDKActivity.class).setup().get();
        // resultCode 0, with a null or an empty intent, answers login 2.
        youZi.onActivityResult(1001, 0, null);
        youZi.onActivityResult(1001, 0, new Intent());
        // resultCode -1 with an empty username answers login -1.
        youZi.onActivityResult(1001, -1, new Intent().putExtra("username", ""));
        assertEquals("login 2 登陆返回", calls.get(0));
        assertEquals("login 2 登陆返回", calls.get(1));
        assertTrue(calls.get(2).startsWith("login -1 "));
        // Request code 1000 is ignored, so the count stays at 3.
        youZi.onActivityResult(1000, 0, null);
        assertEquals(3, calls.size());
    }
}
