/*
 * Shared Robolectric base for the SDK tests. It starts StubServer once per class. Before each test
 * it resets the singletons and the signed-in KkkService user, and it builds a fresh Activity on an
 * online Wi-Fi network with an empty request log. Callbacks are recorded as strings in calls.
 * await idles the main looper and polls a condition, which lets background work finish.
 * awaitRequest reads what the server received. The helpers build the role and charge data the
 * tests send and start the activities the SDK asked for.
 */
package cn.draritro.commonsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.sdk.KkkService;
import cn.draritro.sdk.api.ApiClient;
import cn.draritro.commonsdk.util.AppInitializer;
import cn.draritro.commonsdk.entry.CommonBackLoginInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** A game Activity under Robolectric, the stand-in server up and the device online. */
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Activity activity;
    /** Every callback as "init|login|charge <code> <text>". */
    protected final List<String> calls = new ArrayList<String>();
    /**
     * Each callback appends one entry, so the list order is the order in which callbacks arrived.
     */
    protected final CommonSdkCallBack callBack = new CommonSdkCallBack() {
        public void initOnFinish(String desc, int code) {
            calls.add("init " + code + " " + desc);
        }

        public void loginOnFinish(String json, int code) {
            calls.add("login " + code + " " + json);
        }

        public void chargeOnFinish(String json, int code) {
            calls.add("charge " + code + " " + json);
        }
    };

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void setUpHost() throws Exception {
        // Nulling each class's static "instance" makes the next getInstance build a new object, so
        // no test sees an earlier test's state. A class without that field makes setUp throw.
        for (Class<?> c : new Class<?>[] {ApiClient.class, CommonSdkManger.class, AppInitializer.class, CommonBackLoginInfo.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        KkkService.currentUser = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        setOnline(true);
        // Cleared after setup, so an earlier test's requests cannot satisfy awaitRequest.
        StubServer.requests.clear();
    }

    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline.
        shadowOf(cm).setActiveNetworkInfo(online ? wifi() : null);
    }

    /** Sets the manifest's platform id, as the game's manifest would. */
    protected void setPlatform(int id) {
        // Stored as a string in the app's meta-data, e.g. 48 becomes "48".
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("COMMONSDK_PLATFORM_ID", id + "");
    }

    protected CommonSdkManger initSdk(int platform) {
        setPlatform(platform);
        // After the reset in setUpHost, this returns a new manager.
        CommonSdkManger sdk = CommonSdkManger.getInstance();
        sdk.init(activity, new CommonSdkInitInfo(), callBack);
        return sdk;
    }

    /** Runs the main looper until the condition holds (15 s at most). */
    protected void await(Callable<Boolean> condition) throws Exception {
        // A 15 s deadline. Each round idles the main looper first, so posted work has run before
        // the check, then sleeps 20 ms so background threads can go on.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits until the proxy's order fetch has ended, then handles its reply on the main looper. */
    protected void awaitOrderReply(final CommonSdkProxy proxy) throws Exception {
        // dataReady only marks the end of the fetch; the extra idle handles the message the fetch
        // posted to the main looper.
        await(() -> proxy.dataReady);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The proxy that the game's facade routes through. */
    protected static CommonSdkProxy proxyOf(CommonSdkManger sdk) throws Exception {
        // Reads the manager's private "proxy" field.
        java.lang.reflect.Field f = CommonSdkManger.class.getDeclaredField("proxy");
        f.setAccessible(true);
        return (CommonSdkProxy) f.get(sdk);
    }

    protected void awaitCalls(final int count) throws Exception {
        // Uses >= so that extra calls do not stall the wait.
        await(() -> calls.size() >= count);
    }

    /** The server's record of the first request with that ct/ac, waiting for it. */
    protected Map<String, String> awaitRequest(final String ct, final String ac) throws Exception {
        return awaitRequest(r -> ct.equals(r.get("ct")) && ac.equals(r.get("ac")));
    }

    protected Map<String, String> awaitRequest(final Predicate<Map<String, String>> match) throws Exception {
        final List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        await(() -> {
            // The server thread appends to this list, so it is read under its lock.
            synchronized (StubServer.requests) {
                for (Map<String, String> r : StubServer.requests) {
                    if (match.test(r)) {
                        // add() returns true, which ends the wait with the match stored in found.
                        return found.add(r);
                    }
                }
            }
            return false;
        });
        // The first match in the order the server recorded it.
        return found.get(0);
    }

    protected static CommonSdkExtendData role(String level) {
        CommonSdkExtendData data = new CommonSdkExtendData();
        data.setRoleId("r1");
        data.setRoleName("勇者");
        // Only the level varies; the role, its name and the server are fixed.
        data.setRoleLevel(level);
        data.setServerId("1");
        data.setServerName("一区");
        return data;
    }

    protected static CommonSdkChargeInfo charge(int amount) {
        CommonSdkChargeInfo info = new CommonSdkChargeInfo();
        info.setProductId("gem60");
        info.setProductName("60宝石");
        // Only the amount varies; product "gem60", rate 10 and server "1" are fixed.
        info.setAmount(amount);
        info.setRate(10);
        info.setServerId("1");
        return info;
    }

    /** The activity the SDK asked to start, built and created as Android would. */
    protected <T extends Activity> T startNext(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent, so the next call gets the following one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A connected Wi-Fi network with its name, as a device has. */
    static NetworkInfo wifi() {
        // A connected TYPE_WIFI network, so setOnline(true) reads as Wi-Fi.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo("wifi");
        return info;
    }
}
