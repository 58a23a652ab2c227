/*
 * Checks CommonSdkProxy's pay path on platform 11: how its handler turns an order-fetch reply into
 * toasts, order ids and charge callbacks, plus a late order, the role-data reminder and the
 * offline case. Each test gets a proxy inited with the shared callBack and a 600 charge.
 */
package cn.draritro.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;

import cn.draritro.commonsdk.a.BaseChannelSdk;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.util.DialogUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class PayRulesTest extends SdkTestBase {
    private CommonSdkProxy proxy;

    @Before
    public void initProxy() {
        setPlatform(11);
        proxy = new CommonSdkProxy();
        proxy.init(activity, new CommonSdkInitInfo(), callBack);
        proxy.chargeInfo = charge(600);
    }

    private void deliver(int what, String order) {
        proxy.loadingDialog = DialogUtil.showLoadingDialog(activity, "...");
        // The reply is handed straight to the handler, as the order fetch would hand it, with a
        // loading dialog showing first.
        proxy.handler.handleMessage(Message.obtain(null, what, order));
    }

    @Test
    public void payResultHandlerBranches() {
        proxy.loadingDialog = DialogUtil.showLoadingDialog(activity, "...");
        // If the dialog is cancelled, the handler drops the reply and the order id stays null.
        proxy.loadingDialog.cancel();
        proxy.handler.handleMessage(Message.obtain(null, 0, "A1"));
        assertNull(proxy.chargeInfo.getOrderId());

        // An empty reply gives the failure toast and dismisses the loading dialog.
        deliver(0, "");
        assertEquals("获取充值信息失败", ShadowToast.getTextOfLatestToast());
        assertFalse(proxy.loadingDialog.isShowing());
        // The literal text "null" means the login has expired.
        deliver(0, "null");
        assertEquals("用户信息过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // what -1 is the failed-fetch case, with the retry toast.
        deliver(-1, null);
        assertEquals("获取充值信息失败,请稍后重试", ShadowToast.getTextOfLatestToast());
        // One entry so far; the successful reply below adds the second.
        assertEquals(1, calls.size());

        deliver(0, "{A2}");
        // The order "{A2}" is kept whole as the order id, while the callback info strips the
        // braces and is prefixed with "2001||".
        assertEquals("{A2}", proxy.chargeInfo.getOrderId());
        assertEquals("2001||A2", proxy.chargeInfo.getCallBackInfo());
        // The channel answers the charge unpaid (-2).
        assertTrue(calls.get(1).startsWith("charge -2 "));
    }

    @Test
    public void anOrderLaterThanFiveSecondsGivesTheRetryToast() throws Exception {
        proxy.channelSdk = new BaseChannelSdk() {
            @Override
            public String buildPayParams(CommonSdkChargeInfo chargeInfo, Activity activity) {
                try {
                    // At 6 s, building the pay params runs past the 5 s limit on the order fetch.
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                }
                return "LATE";
            }
        };
        proxy.pay(activity, charge(600));
        // Waiting past 5 s lets the retry toast come before the late reply.
        Thread.sleep(5300);
        await(() -> "获取充值信息失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        awaitOrderReply(proxy);
        // The late "LATE" reply adds no charge callback.
        assertEquals(1, calls.size());
    }

    @Test
    public void payReminderIsSilencedByRoleDataButNotByLevelData() throws Exception {
        proxy.pay(activity, charge(600));
        // The first pay, made with no role data sent yet, shows the reminder.
        assertEquals("角色登录、切换后请发送运营统计数据！~", ShadowToast.getTextOfLatestToast());
        awaitOrderReply(proxy);
        // Level data alone still leaves the reminder on; role data turns it off.
        proxy.submitLevelData(activity, role("2"));
        assertEquals(1, payToasts());
        proxy.submitRoleData(activity, role("2"));
        assertEquals(0, payToasts());
    }

    /** Pays once more, waits for the order reply, and gives the toasts that pay() itself showed. */
    private int payToasts() throws Exception {
        int shown = ShadowToast.shownToastCount();
        // The last order fetch has ended: reset the flag so the wait below is for this pay's reply.
        proxy.dataReady = false;
        proxy.pay(activity, charge(600));
        // Counted right after pay() returns, before the reply's own toasts.
        int payShown = ShadowToast.shownToastCount() - shown;
        awaitOrderReply(proxy);
        return payShown;
    }

    @Test
    public void payWithoutNetworkOnlyShowsTheToast() throws Exception {
        setOnline(false);
        proxy.pay(activity, charge(600));
        assertEquals("请检查您的网络配置，稍后重试！", ShadowToast.getTextOfLatestToast());
        // Offline, pay() shows no loading dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // The pause gives any fetch thread time to reach the server before the request log is
        // checked.
        Thread.sleep(300);
        assertFalse(StubServer.requests.toString().contains("ac=order"));
    }
}
