/*
 * Exercises ApiClient and KkkService against StubServer: registering, logging in and changing
 * passwords, e-mailed reset codes, gifts, game and service info, signed user links, and ClickStats
 * click logs. Each test gets a client initialised with "7" and "1" and a user name made unique by
 * System.nanoTime(), so accounts from other tests on the shared server do not clash. code() reads
 * a reply's "code" field, and 0 is success throughout.
 */
package cn.draritro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Environment;

import cn.draritro.commonsdk.SdkTestBase;
import cn.draritro.sdk.api.ApiClient;
import cn.draritro.sdk.image.ClickStats;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

public class ThreeKTest extends SdkTestBase {
    private static final String GIFTS = "http://api.sdk.example/?ct=gift&ac=list";
    private static final String MY_GIFTS = "http://api.sdk.example/?ct=gift&ac=my";
    private ApiClient api;
    /**
     * Unique per test instance, so register never hits a name already taken.
     */
    private final String name = "p" + System.nanoTime();

    @Before
    public void initClient() throws Exception {
        api = ApiClient.getInstance(activity);
        // Initialisation must answer 0 before any test runs.
        assertEquals(0, code(api.initialize("7", "1")));
    }

    private static int code(String reply) throws Exception {
        return new JSONObject(reply).getInt("code");
    }

    @Test
    public void threeKChannelInitStartsThePlatform() throws Exception {
        // Cleared first, so the asserts below see what this initSdk(0) sets and sends.
        KkkService.deviceInfo = null;
        StubServer.requests.clear();
        initSdk(0);
        assertEquals(activity.getPackageName(), KkkService.deviceInfo.packageName);
        awaitRequest("user", "init3");
    }

    @Test
    public void registerLoginAndChangePassword() throws Exception {
        // Mounted external storage lets registration save the user file; it is written in the
        // background, hence the await.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(0, code(api.register(name, "pw1", "")));
        assertEquals(name, KkkService.currentUser.userName);
        assertTrue(KkkService.isLogin);
        File saved = new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/kkk_user_info.properties");
        await(saved::exists);
        KkkService.currentUser = null;
        // A wrong password answers 2 and leaves no current user.
        assertEquals(2, code(api.login(name, "wrong", true)));
        assertNull(KkkService.currentUser);
        assertEquals(0, code(api.changePassword(name, "pw1", "pw2", "pw2")));
        // After the change, the old password is refused and only the new one works.
        assertEquals(2, code(api.login(name, "pw1", true)));
        assertEquals(0, code(api.login(name, "pw2", true)));
    }

    @Test
    public void theEmailedCodeResetsThePassword() throws Exception {
        api.register(name, "pw1", "");
        String email = name + "@mail.example";
        assertEquals(0, code(api.getCode(name, email, "pw1")));
        assertEquals(0, code(api.resetPassword(name, email)));
        // A wrong code answers non-zero; the code the server mailed answers 0 and sets pw3.
        assertTrue(code(api.checkCode(name, email, "x", "pw3", "pw3")) != 0);
        assertEquals(0, code(api.checkCode(name, email, StubServer.mailbox.get(email), "pw3", "pw3")));
        assertEquals(0, code(api.login(name, "pw3", true)));
    }

    @Test
    public void rememberFlagKeepsOrDropsThePassword() throws Exception {
        api.register(name, "pw1", "");
        api.login(name, "pw1", false);
        // Logging in with remember false keeps an empty password; with true it keeps the password
        // itself.
        assertEquals("", KkkService.currentUser.password);
        api.login(name, "pw1", true);
        assertEquals("pw1", KkkService.currentUser.password);
    }

    @Test
    public void giftsOfTheLoggedInUser() throws Exception {
        // Before login, the gift list is null.
        assertNull(api.getGiftData(GIFTS, 1));
        api.register(name, "pw1", "");
        ArrayList all = api.getGiftData(GIFTS, 1);
        assertEquals(5, all.size());
        assertTrue(api.getGiftMy(MY_GIFTS, 1).isEmpty());
        String id = (String) ((Map) all.get(0)).get("id");
        // A received gift's code then shows up first in the user's own gifts.
        String giftCode = new JSONObject(api.receiveGift(id, 1)).getJSONObject("data").getString("code");
        assertEquals(giftCode, ((Map) api.getGiftMy(MY_GIFTS, 1).get(0)).get("code"));
        assertEquals(0, code(api.receiveGift("1", 0)));
    }

    @Test
    public void gamesAndLinks() throws Exception {
        // Started first, so the game and service calls have the platform set up.
        KkkService.start(activity, "7", "1");
        JSONArray games = new JSONObject(api.getMoreGame("http://api.sdk.example/more")).getJSONArray("data");
        assertEquals(2, games.length());
        JSONObject game = games.getJSONObject(0);
        assertEquals(game.getString("name"), new JSONObject(api.getDetailGame(game.getString("id"))).getJSONObject("data").getString("name"));
        // An unknown game id answers 1.
        assertEquals(1, code(api.getDetailGame("99")));
        assertEquals(0, code(api.getServiceInfo()));
        api.register(name, "pw1", "");
        Uri user = Uri.parse(api.buildUserUrl("http://api.sdk.example/?ct=user&ac=center"));
        // The u and s query parameters unsign to "name|password".
        assertEquals(name + "|pw1", StubServer.unsign(user.getQueryParameter("u"), user.getQueryParameter("s")));
        Uri account = Uri.parse(api.buildAccountUrl("http://api.sdk.example/?ct=user&ac=account"));
        assertEquals(KkkService.currentUser.uin + "|" + activity.getPackageName(),
                StubServer.unsign(account.getQueryParameter("u"), account.getQueryParameter("s")));
    }

    @Test
    public void clickStatisticsAreSentAndCleared() throws Exception {
        KkkService.start(activity, "7", "1");
        ClickStats.recordEvent(activity, "浮标点击");
        // With server replies dropped the send answers null; finally restores replies for the rest
        // of the class.
        StubServer.dropReplies = true;
        try {
            assertNull(api.sendLogAction());
        } finally {
            StubServer.dropReplies = false;
        }
        // The failed send kept the first click, so this second one makes "acc" 2 in the body that
        // is sent.
        StubServer.requests.clear();
        ClickStats.recordEvent(activity, "浮标点击");
        assertEquals("{\"state\":true}", api.sendLogAction());
        assertTrue(awaitRequest(r -> "netlog.sdk.example".equals(r.get("host"))).get("body").contains("\"acc\":2"));
        // A successful send clears the stored events.
        assertEquals(0, ClickStats.getEventsJson(activity).length());
        api.sendWindowLog(activity, "1");
        awaitRequest("log", "window_log");
        assertEquals("{\"state\":true}", api.sendAction(activity, "2"));
    }

    @Test
    public void clicksAreCountedFromTheFirstTime() throws Exception {
        ClickStats.recordEvent(activity, "礼包(浮标)点击");
        String first = ClickStats.getEventsJson(activity).getJSONObject(0).getString("time");
        // The pause ensures that a later time would differ if the second record overwrote the
        // first.
        Thread.sleep(5);
        ClickStats.recordEvent(activity, "礼包(浮标)点击");
        ClickStats.recordEvent(activity, "其他");
        JSONArray events = ClickStats.getEventsJson(activity);
        // Repeats of the same event name add to one entry's "acc", while "其他" adds no entry.
        assertEquals(1, events.length());
        assertEquals(2, events.getJSONObject(0).getInt("acc"));
        assertEquals(first, events.getJSONObject(0).getString("time"));
    }
}
