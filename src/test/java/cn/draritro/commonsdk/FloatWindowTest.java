/*
 * Tests the floating icon kept in FloatWindowManager's statics on a 1080 by 1920 screen: adding
 * it, dragging it so it snaps to a side edge, tapping it to open settings, limiting how often the
 * account view opens, and removing it. Touches go straight to the view's onTouchEvent.
 */
package cn.draritro.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.uucun.android.passport.openApi.SdkOpenApi;

import java.time.Duration;

import net.umipay.android.UmiPaySDKManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * mdpi gives density 1, so dp equal pixels and the screen is 1080 px wide.
 */
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
public class FloatWindowTest extends SdkTestBase {
    @Before
    public void noIcon() throws Exception {
        // These statics outlive a test in the same JVM; nulling them by reflection means each test
        // starts with no icon.
        for (String name : new String[] {"windowManager", "floatView", "layoutParams"}) {
            java.lang.reflect.Field f = FloatWindowManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private void touch(int action, float x, float y) {
        // Arguments: down time 0, event time 0, action, x, y, meta state 0.
        FloatWindowManager.floatView.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void drag(float fromX, float toX, float y) {
        // The down event is always at y 300; only the move and up use the given y.
        touch(MotionEvent.ACTION_DOWN, fromX, 300);
        touch(MotionEvent.ACTION_MOVE, toX, y);
        touch(MotionEvent.ACTION_UP, toX, y);
    }

    @Test
    public void iconIsAddedDraggedTappedAndRemoved() throws Exception {
        CommonSdkManger sdk = initSdk(34);
        sdk.toggleFloatWindow(activity, true);
        WindowManager wm = FloatWindowManager.getWindowManager(activity);
        // The icon must be among the views the shadow window manager holds.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(FloatWindowManager.floatView));
        // Advances the main looper 600 ms so delayed posts run; y is then expected to be 99.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(99, FloatWindowManager.layoutParams.y);

        // A drag from x 100 to x 900 passes the middle, so x is expected at 1080 minus the 100 px
        // starting point, 980.
        drag(100, 900, 400);
        assertEquals(1080 - 100, FloatWindowManager.layoutParams.x);
        int opened = SdkOpenApi.settingsOpened;
        // 600 ms of real time pass before the tap-like drag.
        Thread.sleep(600);
        // A drag with no horizontal change (900 to 900) counts as a tap and must open settings
        // exactly once.
        drag(900, 900, 300);
        assertEquals(opened + 1, SdkOpenApi.settingsOpened);

        sdk.toggleFloatWindow(activity, false);
        // Once toggled off, no SuspendView remains and the static icon reference is null.
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream().noneMatch(v -> v instanceof SuspendView));
        assertNull(FloatWindowManager.floatView);
        // With floating disabled, toggling on must not create an icon.
        sdk.setFloatEnabled(false);
        sdk.toggleFloatWindow(activity, true);
        assertNull(FloatWindowManager.floatView);
    }

    @Test
    public void snapsToTheNearerEdge() {
        initSdk(25).toggleFloatWindow(activity, true);
        // From 600, ending at 540, exactly half of 1080, snaps left (0 - 600); 541 snaps right
        // (1080 - 600).
        drag(600, 540, 500);
        assertEquals(0 - 600, FloatWindowManager.layoutParams.x);
        drag(600, 541, 500);
        assertEquals(1080 - 600, FloatWindowManager.layoutParams.x);
        // A drag with no horizontal change leaves x at 0.
        drag(600, 600, 800);
        assertEquals(0, FloatWindowManager.layoutParams.x);
    }

    @Test
    public void accountViewOpensAtMostOncePer500ms() throws Exception {
        initSdk(25).toggleFloatWindow(activity, true);
        // Sleeping past 500 ms lets the first open below count.
        Thread.sleep(600);
        int shown = UmiPaySDKManager.accountViewShown;
        FloatWindowManager.openAccountManage(activity);
        // The second open right away is dropped, so the count rises by one.
        FloatWindowManager.openAccountManage(activity);
        assertEquals(shown + 1, UmiPaySDKManager.accountViewShown);
        Thread.sleep(600);
        // After another 600 ms a third open counts again.
        FloatWindowManager.openAccountManage(activity);
        assertEquals(shown + 2, UmiPaySDKManager.accountViewShown);
    }
}
