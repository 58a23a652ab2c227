/*
 * Keeps one floating icon in an overlay window, with all of its state held in static fields.
 * createFloatWindow records which account SDK to use, builds a SuspendView once, gives it the
 * shared LayoutParams and adds it to the window manager. It then posts FloatPositionRestorer to
 * run half a second later. removeFloatWindow takes the view out and clears it, but keeps
 * layoutParams and the cached WindowManager. openAccountManage, reached from an icon click,
 * debounces by 500 ms and then opens account management through the SDK chosen by sdkType.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import com.uucun.android.passport.openApi.SdkOpenApi;

import net.umipay.android.UmiPaySDKManager;

import cn.draritro.commonsdk.util.LogUtil;

public class FloatWindowManager {
    /**
     * Created once and then reused by every later icon; SuspendView writes drags straight into
     * this same object.
     */
    public static WindowManager.LayoutParams layoutParams;
    /**
     * Holds at most one icon at a time, and is null whenever no icon is shown.
     */
    static SuspendView floatView;
    private static WindowManager windowManager;
    /**
     * Set on every createFloatWindow call, even when the view already exists; the value 1 picks
     * the settings path.
     */
    private static int sdkType;
    private static int clickCount = 0;
    private static Object lock = new Object();
    /**
     * Starts at class-load time, so a click within 500 ms of first use is ignored.
     */
    private static long lastClickTime = System.currentTimeMillis();

    /**
     * Debounce example: lastClickTime 800 and a click at 1000 gives 200, which is not above 500,
     * so the click is only logged. lastClickTime is left unchanged, so the window counts from the
     * last accepted click.
     */
    public static void openAccountManage(final Activity activity) {
        final long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - FloatWindowManager.lastClickTime > 500L) {
            FloatWindowManager.lastClickTime = currentTimeMillis;
            if (FloatWindowManager.sdkType == 1) {
                SdkOpenApi.openSdkSetting(new SdkSettingCallback());
            } else {
                UmiPaySDKManager.showAccountManageView(activity);
            }
        } else {
            LogUtil.debug("FloatWindowManager", "\u70b9\u51fb\u592a\u9891\u7e41\uff0c\u6539\u70b9\u51fb\u65e0\u6548");
        }
    }

    /**
     * Calling this again while an icon exists adds nothing, but it still stores sdkType and posts
     * another restore.
     */
    public static void createFloatWindow(final Activity activity, final int[] position, final int sdkType) {
        FloatWindowManager.sdkType = sdkType;
        try {
            LogUtil.debug("FloatWindowManager", "createLogoWindow");
            final WindowManager windowManager = getWindowManager(activity.getApplicationContext());
            // layoutParams outlive removal, so a re-created icon returns to its last position and
            // position is ignored.
            if (FloatWindowManager.floatView == null) {
                FloatWindowManager.floatView = new SuspendView(activity);
                FloatWindowManager.floatView.setClickable(true);
                if (FloatWindowManager.layoutParams == null) {
                    FloatWindowManager.layoutParams = new WindowManager.LayoutParams();
                    // Phone-type overlay window that neither takes focus nor blocks touches outside it
                    FloatWindowManager.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    FloatWindowManager.layoutParams.format = PixelFormat.RGBA_8888;
                    FloatWindowManager.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    // x and y are offsets from the top-left corner.
                    FloatWindowManager.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    // These sizes are the statics that the SuspendView constructor just set, so
                    // the view must be built first.
                    FloatWindowManager.layoutParams.width = SuspendView.iconWidth;
                    FloatWindowManager.layoutParams.height = SuspendView.iconHeight;
                    // position must hold at least two entries, x then y.
                    FloatWindowManager.layoutParams.x = position[0];
                    FloatWindowManager.layoutParams.y = position[1];
                }
                // The view holds this same object, so its moves change
                // FloatWindowManager.layoutParams directly.
                FloatWindowManager.floatView.setWindowParams(FloatWindowManager.layoutParams);
                windowManager.addView(FloatWindowManager.floatView, FloatWindowManager.layoutParams);
            }
            // new Handler() binds to the calling thread's Looper. Without a Looper it throws, and
            // the catch below swallows that.
            new Handler().postDelayed(new FloatPositionRestorer(activity), 500L);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * floatView is cleared only after removeView returns; if removeView throws, floatView stays
     * set, and later create calls add no new view.
     */
    public static void removeFloatWindow(final Context context) {
        try {
            if (FloatWindowManager.floatView != null) {
                getWindowManager(context.getApplicationContext()).removeView(FloatWindowManager.floatView);
                FloatWindowManager.floatView = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The first successful lookup is cached, and later calls return it whatever context they pass.
     */
    public static WindowManager getWindowManager(final Context context) {
        try {
            if (FloatWindowManager.windowManager == null) {
                FloatWindowManager.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return FloatWindowManager.windowManager;
    }
}
