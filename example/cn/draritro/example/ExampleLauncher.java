/*
 * Runs the game's whole SDK flow inside Robolectric as one JUnit method. run() first prepares what
 * the SDK reads on start, namely the server, the channel meta-data and an active network, and then
 * builds GameActivity, whose onCreate begins the init, login and pay chain. A polling loop then
 * plays the activity stack. It keeps one current top activity and builds whatever that activity
 * asks to start. A finished child hands its result back; any other child becomes the new top. The
 * loop reads GameActivity's exited and charged flags to decide when to stop.
 */
package cn.draritro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * Starts GameActivity under Robolectric, which plays Android's part: the stand-in server is up,
 * the device is online, the manifest names the channel given as -Dchannel, and every activity the
 * SDK starts is started, its result handed back. Not a test: it asserts nothing.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {
    @Test
    public void run() throws Exception {
        // Started first, so it is up before GameActivity's onCreate begins the SDK chain.
        StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("COMMONSDK_PLATFORM_ID", System.getProperty("channel", "11"));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                wifi());

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Activity top = game;
        long exitedAt = 0;
        // Polls for up to 20000 ms, sleeping 20 ms between passes, so the run ends at the deadline
        // even if the game never exits.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(top).getNextStartedActivity();
            ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
            if (intent != null) {
                // The intent must name an explicit component whose class is an Activity; otherwise
                // this line throws and ends the run.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity started = Robolectric.buildActivity(type, intent).setup().get();
                // Only a for-result start with a non-negative request code, whose activity already
                // finished during setup, gets its result code and intent delivered to top. Any
                // other started activity becomes the new top.
                if (forResult != null && forResult.requestCode >= 0 && started.isFinishing()) {
                    shadowOf(top).receiveResult(intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
                } else {
                    top = started;
                }
            }
            // Records the first pass that sees exited; later passes leave exitedAt alone.
            if (game.exited && exitedAt == 0) {
                exitedAt = System.currentTimeMillis();
            }
            // Example: if exit is seen 3000 ms in and no charge result arrives, the loop breaks
            // about 8000 ms in. If a charge result has arrived, it breaks on the first pass after
            // exit.
            if (exitedAt != 0 && (game.charged || System.currentTimeMillis() - exitedAt > 5000)) {
                break;
            }
        }
    }

    /** A connected Wi-Fi network with its name, as a device has. */
    static NetworkInfo wifi() {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo("wifi");
        return info;
    }
}
