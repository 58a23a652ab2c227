/*
 * Drives MoMoActivity under Robolectric to check how its login check and its payment results turn
 * into callbacks in the shared calls list. The end-to-end test inits the SDK with platform 48. It
 * then follows login through the server check, and pay through the order fetch and the activity
 * that pay launches. The other tests build an idle activity and call MoMoTradeCallback,
 * onActivityResult and MoMoLoginVerifyTask's reply handler directly, then read the recorded calls
 * in order. MDKTrade.paid is static and shared by all tests, so it is reset after each one.
 */
package cn.draritro.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.immomo.gamesdk.bean.MDKPersional;
import com.immomo.gamesdk.trade.MDKTrade;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MoMoTest extends SdkTestBase {
    @After
    public void unpaid() {
        // If the first test left this true, aPayTheSdkRefusesAnswersTheCharge would get a paid
        // answer where it expects -2.
        MDKTrade.paid = false;
    }

    private MoMoActivity idleMoMo() {
        // The callback is static and must be set before setup(), because setup() runs onCreate,
        // which may already answer through it.
        MoMoActivity.sdkCallBack = callBack;
        // With requestId 9 and no "info" extra, building records no callback, so each test's calls
        // list starts empty; activityResultCodes relies on calls.get(0) being its own first
        // result.
        return Robolectric.buildActivity(MoMoActivity.class, new Intent().putExtra("requestId", 9)).setup().get();
    }

    @Test
    public void loginIsVerifiedByTheServerAndPayAnswersTheCharge() throws Exception {
        CommonSdkManger sdk = initSdk(48);
        sdk.login(activity, null);
        MoMoActivity momo = startNext(activity, MoMoActivity.class);
        // Two calls: the init answer, then the login result at index 1.
        awaitCalls(2);
        assertTrue(calls.get(1).startsWith("login 0 "));
        // substring(8) drops the 8-character prefix "login 0 " and leaves the login JSON.
        String userId = new JSONObject(calls.get(1).substring(8)).getString("userId");
        // The server-side check must carry the same user id that the game was given.
        assertTrue(awaitRequest(r -> "/game/2/server/app/check".equals(r.get("path"))).get("body").contains(userId));
        assertTrue(momo.isFinishing());

        sdk.pay(activity, charge(600));
        // pay() starts the next activity only after the order fetch, so wait for the started
        // intent before handling the order reply.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        awaitOrderReply(proxyOf(sdk));
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        // requestId 1 marks a pay launch, unlike the idle activity's 9.
        assertEquals(1, intent.getIntExtra("requestId", 0));
        startNext(activity, MoMoActivity.class);
        // With MDKTrade.paid still false, the first launch answers unpaid (-2).
        assertTrue(calls.get(2).startsWith("charge -2 "));
        MDKTrade.paid = true;
        // Building a second activity from the same intent with paid set gives the success answer
        // as calls.get(3).
        Robolectric.buildActivity(MoMoActivity.class, intent).setup();
        assertTrue(calls.get(3).startsWith("charge 0 "));
    }

    @Test
    public void tradeCallbackResultCodes() {
        MoMoTradeCallback trade = new MoMoTradeCallback(idleMoMo());
        // Code 0 is the user giving up, with its own toast.
        trade.doFail(0, null, activity);
        assertEquals("用户主动放弃", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        trade.doFail(40323, new Intent().putExtra("iep", "-1"), activity);
        // iep "-1" on code 40323 shows no toast here but still records a charge -2, as the count
        // of 9 below shows.
        assertEquals(shown, ShadowToast.shownToastCount());
        trade.doFail(40323, new Intent().putExtra("iep", "0"), activity);
        assertEquals("好友代付取消支付", ShadowToast.getTextOfLatestToast());
        trade.doFail(40323, new Intent().putExtra("iep", "3"), activity);
        assertEquals("好友代付支付失败", ShadowToast.getTextOfLatestToast());
        trade.doFail(40500, null, activity);
        assertEquals("网页支付失败", ShadowToast.getTextOfLatestToast());
        trade.doFail(30210, new Intent().putExtra("trade_number", "T9"), activity);
        assertEquals("交易进行中, 流水号: T9", ShadowToast.getTextOfLatestToast());
        trade.doFail(1, new Intent().putExtra("emsg", "余额不足"), activity);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        trade.doFail(1, null, activity);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        trade.doCancel();
        // Eight doFail calls plus doCancel give 9 entries, each an unpaid -2 with no success among
        // them.
        assertEquals(9, calls.size());
        for (String call : calls) {
            assertTrue(call.startsWith("charge -2 "));
        }
        trade.doSuccess(new Intent().putExtra("trade_number", "T1"), activity);
        // doSuccess is the tenth call, so it lands at index 9.
        assertTrue(calls.get(9).startsWith("charge 0 "));
    }

    @Test
    public void activityResultCodes() {
        MoMoActivity momo = idleMoMo();
        // Every result goes to request code 0x110. RESULT_OK with a trade number is the one result
        // that answers charge 0.
        momo.onActivityResult(0x110, Activity.RESULT_OK, new Intent().putExtra("trade_number", "T1"));
        momo.onActivityResult(0x110, Activity.RESULT_CANCELED, null);
        momo.onActivityResult(0x110, 40500, null);
        momo.onActivityResult(0x110, 40323, new Intent().putExtra("iep", "2"));
        momo.onActivityResult(0x110, 30210, new Intent());
        momo.onActivityResult(0x110, 40323, new Intent().putExtra("iep", "-1"));
        // Through onActivityResult, iep "-1" does show a toast, unlike the doFail path above.
        assertEquals("等待好友支付结果", ShadowToast.getTextOfLatestToast());
        momo.onActivityResult(0x110, 7, new Intent().putExtra("emsg", "风控拦截"));
        assertEquals("风控拦截", ShadowToast.getTextOfLatestToast());
        momo.onActivityResult(0x110, 7, null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Eight results: RESULT_OK gives the single 0, and the seven others, RESULT_CANCELED
        // included, each give -2.
        assertEquals(8, calls.size());
        assertTrue(calls.get(0).startsWith("charge 0 "));
        for (String call : calls.subList(1, 8)) {
            assertTrue(call.startsWith("charge -2 "));
        }
        assertTrue(momo.isFinishing());
    }

    @Test
    public void aPayTheSdkRefusesAnswersTheCharge() {
        MoMoActivity.sdkCallBack = callBack;
        // A pay launch (requestId 1 with charge info) while MDKTrade.paid is false.
        Intent pay = new Intent().putExtra("requestId", 1).putExtra("info", charge(600));
        // The refusal is answered and the activity finishes within setup().
        assertTrue(Robolectric.buildActivity(MoMoActivity.class, pay).setup().get().isFinishing());
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("charge -2 "));
    }

    @Test
    public void verifyReplyHandling() {
        MoMoActivity momo = idleMoMo();
        momo.momoPersonal = new MDKPersional("m1", "say \"hi\"");
        MoMoLoginVerifyTask task = new MoMoLoginVerifyTask(momo, "t", "m1");
        // Null, an error ec, ec 0 with an em other than "success", another ec, and non-JSON each
        // answer login -1.
        task.onPostExecute(null);
        task.onPostExecute("{\"ec\":30016,\"em\":\"vtoken错误\"}");
        task.onPostExecute("{\"ec\":0,\"em\":\"failed\"}");
        task.onPostExecute("{\"ec\":40001,\"em\":\"busy\"}");
        task.onPostExecute("not json");
        // Only ec 0 together with em "success" gives login 0, which also finishes the activity.
        task.onPostExecute("{\"ec\":0,\"em\":\"success\"}");
        assertEquals(6, calls.size());
        for (String call : calls.subList(0, 5)) {
            assertTrue(call.startsWith("login -1 "));
        }
        assertTrue(calls.get(5).startsWith("login 0 "));
        assertTrue(calls.get(5).contains("m1"));
        assertTrue(momo.isFinishing());
    }
}
