/*
 * Runs CommonSdkManger end to end under Robolectric. Each test picks a platform id, initializes,
 * then checks three things: the callback records in calls, the requests captured in
 * StubServer.requests, and the state of the fake ChannelPlatform. Requests and toasts that arrive
 * from other threads are awaited instead of read at once.
 */
package cn.draritro.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import channel.platform.ChannelPlatform;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class AggregatorTest extends SdkTestBase {
    @After
    public void resetPlatform() {
        // These statics are shared across tests in one JVM, so one test's settings must not leak
        // into the next.
        ChannelPlatform.nextLoginResult = ChannelPlatform.OK;
        ChannelPlatform.paid = false;
    }

    @Test
    public void initPicksTheManifestChannelAndReportsActivationOnce() throws Exception {
        initSdk(11);
        // The first callback record must be the init result with code 0.
        assertEquals("init 0 初始化成功", calls.get(0));
        // The activation request must carry the channel name expected for platform id 11.
        assertEquals("mi", awaitRequest("sdk", "active").get("channel"));
        final SharedPreferences prefs = activity.getSharedPreferences("logdata", 0);
        // Waits for the isAtive flag in the logdata preferences to read true before the basic log
        // request is checked.
        await(() -> prefs.getBoolean("isAtive", false));
        awaitRequest("log", "basic");
        // Clearing the captured requests lets the repeated init be checked alone.
        StubServer.requests.clear();
        CommonSdkManger.getInstance().init(activity, new CommonSdkInitInfo(), callBack);
        // A fixed 300 ms wait gives any request time to arrive; an empty list means the second
        // init sent nothing.
        Thread.sleep(300);
        assertTrue(StubServer.requests.isEmpty());
    }

    @Test
    public void unknownIdAnd59FailInit() {
        // Ids 59 and 99 must fail the same way: a -1 init record and the configuration error
        // toast.
        for (int id : new int[] {59, 99}) {
            // Cleared each round so get(0) is that round's init record.
            calls.clear();
            initSdk(id);
            assertEquals("init -1 初始化失败", calls.get(0));
            assertEquals("平台id参数错误，请检查配置清单", ShadowToast.getTextOfLatestToast());
        }
        // After a failed init, payment must report as unsupported.
        assertFalse(CommonSdkManger.getInstance().isSupportPayment(activity));
    }

    @Test
    public void debugInitSkipsTheStatistics() throws Exception {
        setPlatform(3);
        CommonSdkInitInfo info = new CommonSdkInitInfo();
        // With debug set, activation is still sent, but no ac=basic request may follow within 300
        // ms.
        info.setDebug(true);
        CommonSdkManger.getInstance().init(activity, info, callBack);
        awaitRequest("sdk", "active");
        Thread.sleep(300);
        assertFalse(StubServer.requests.toString().contains("ac=basic"));
    }

    @Test
    public void loginOnAGenericChannel() throws Exception {
        CommonSdkManger sdk = initSdk(11);
        sdk.login(activity, null);
        // Records read "login <code> <json>"; substring(8) skips the eight characters of "login 0
        // " to reach the JSON.
        assertTrue(calls.get(1).startsWith("login 0 "));
        // The user id must start with the channel name and an underscore.
        assertTrue(new JSONObject(calls.get(1).substring(8)).getString("userId").startsWith("mi_"));
        // A cancelled channel login must reach the game as code 2.
        ChannelPlatform.nextLoginResult = ChannelPlatform.CANCELLED;
        sdk.login(activity, null);
        assertTrue(calls.get(2).startsWith("login 2 "));
    }

    @Test
    public void payFetchesTheOrderAndChargesThroughTheChannel() throws Exception {
        CommonSdkManger sdk = initSdk(3);
        sdk.login(activity, null);
        String userId = new JSONObject(calls.get(1).substring(8)).getString("userId");
        CommonSdkChargeInfo info = charge(600);
        sdk.pay(activity, info);
        // Waits for the third callback record, then for the order reply to reach the sdk's proxy.
        awaitCalls(3);
        awaitOrderReply(proxyOf(sdk));
        // The order request must carry the logged-in user id, the amount 600 and the channel name
        // for id 3.
        Map<String, String> order = awaitRequest("pay", "order");
        assertEquals(userId, order.get("uid"));
        assertEquals("600", order.get("amount"));
        assertEquals("360", order.get("channel"));
        // Call-back info is the real app id set for the test, 2001, then two bars and the order
        // id.
        assertEquals("2001||" + info.getOrderId(), info.getCallBackInfo());
        // While the fake channel is unpaid, the charge record carries code -2.
        assertTrue(calls.get(2).startsWith("charge -2 "));
        // Once paid, a second charge reports code 0 as the fourth record.
        ChannelPlatform.paid = true;
        sdk.pay(activity, charge(600));
        awaitCalls(4);
        awaitOrderReply(proxyOf(sdk));
        assertTrue(calls.get(3).startsWith("charge 0 "));
    }

    @Test
    public void roleAndLevelDataReachTheServerAndAMissingFieldStopsThem() throws Exception {
        // With platform id 37, role data must reach both the server as data/role and the fake
        // channel's submitted list.
        CommonSdkManger sdk = initSdk(37);
        sdk.submitRoleData(activity, role("10"));
        Map<String, String> r = awaitRequest("data", "role");
        assertEquals("勇者", r.get("role_name"));
        assertEquals("fanyue", r.get("channel"));
        assertTrue(ChannelPlatform.submitted.get(ChannelPlatform.submitted.size() - 1).startsWith("role:"));
        sdk.submitLevelData(activity, role("11"));
        // Level data sends the role level, here "11".
        assertEquals("11", awaitRequest("data", "level").get("role_level"));
        sdk.submitExtendData(activity, role("11"));
        assertTrue(ChannelPlatform.submitted.get(ChannelPlatform.submitted.size() - 1).startsWith("extend:"));

        // Clear the requests and remember the channel's count so the incomplete calls can be shown
        // to add nothing.
        StubServer.requests.clear();
        int submitted = ChannelPlatform.submitted.size();
        CommonSdkExtendData missing = role("12");
        // An empty server name counts as a missing required field.
        missing.setServerName("");
        sdk.submitRoleData(activity, missing);
        sdk.submitExtendData(activity, missing);
        await(() -> "缺少必要参数，请参考运营统计接口文档".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(300);
        assertTrue(StubServer.requests.isEmpty());
        // Neither the server nor the channel may receive the incomplete data.
        assertEquals(submitted, ChannelPlatform.submitted.size());
    }

    @Test
    public void loadPlatformDataReportsTheUser() throws Exception {
        CommonSdkManger sdk = initSdk(11);
        sdk.login(activity, null);
        // loadPlatformData(2) must send data/uid with type "2", the logged-in user id and the
        // channel name.
        sdk.loadPlatformData(2);
        Map<String, String> r = awaitRequest("data", "uid");
        assertEquals(new JSONObject(calls.get(1).substring(8)).getString("userId"), r.get("uid"));
        assertEquals("2", r.get("type"));
        assertEquals("mi", r.get("channel"));
    }

    @Test
    public void switchAccountSignsInAgain() {
        CommonSdkManger sdk = initSdk(11);
        assertTrue(sdk.isSupportSwitchAccount(activity));
        sdk.switchAccount(activity, null);
        // Both switch paths must log in again, giving two successful login records after init.
        sdk.switchAccount1(activity);
        assertTrue(calls.get(1).startsWith("login 0 "));
        assertTrue(calls.get(2).startsWith("login 0 "));
    }

    @Test
    public void exitIsLeftToTheGame() {
        CommonSdkManger sdk = initSdk(11);
        // Exit is left to the game, so exit returns false, while payment stays supported.
        assertFalse(sdk.isSupportExit(activity));
        assertFalse(sdk.exit(activity));
        assertTrue(sdk.isSupportPayment(activity));
    }
}
