/*
 * Default ChannelSdk behaviour that most adapters inherit unchanged. init stores the game's
 * callback and reports success at once, so it must run before login or pay, whose ChannelPlatform
 * callbacks read that field. Login and pay results are mapped to the game's codes. Reports go to
 * ChannelPlatform.submit, tagged "role", "level" or "extend", with the data's JSON. The float
 * window is handled only when a subclass passes a non-zero floatType.
 */
package cn.draritro.commonsdk.a;

import android.app.Activity;

import channel.platform.ChannelPlatform;
import cn.draritro.commonsdk.CommonSdkProxy;
import cn.draritro.commonsdk.FloatWindowManager;
import cn.draritro.commonsdk.api.ChannelSdk;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonBackChargeInfo;
import cn.draritro.commonsdk.entry.CommonBackLoginInfo;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import cn.draritro.commonsdk.util.LogUtil;
import cn.draritro.commonsdk.util.LoginErrorNotifier;
import cn.draritro.sdk.api.ApiClient;

/**
 * The adapter's own work, shared by every channel: sign-in and billing go through the channel's
 * platform SDK, the order comes from the server, and the results reach the game's callback.
 */
public class BaseChannelSdk implements ChannelSdk {
    /**
     * Null until init runs; every result path below calls through it.
     */
    protected CommonSdkCallBack callBack;
    /** 0: the channel has no float window; otherwise the FloatWindowManager sdkType. */
    private final int floatType;
    private boolean floatEnabled = true;
    /**
     * The activity last given to toggleFloatWindow, kept so that setFloatEnabled(false) can remove
     * the window later.
     */
    private Activity floatActivity;

    public BaseChannelSdk() {
        // Adapters that use this constructor have floatType 0 and never show a float window.
        this(0);
    }

    protected BaseChannelSdk(int floatType) {
        this.floatType = floatType;
    }

    /** Hands the logged-in user to loginOnFinish with code 0. */
    public static void notifyLoginSuccess(String userId, String name, CommonSdkCallBack callBack) {
        // The process-wide login result. Each success overwrites its fields, and the timestamp is
        // the current epoch milliseconds as a decimal string.
        CommonBackLoginInfo info = CommonBackLoginInfo.getInstance();
        info.userId = userId;
        info.userName = name;
        info.timestamp = System.currentTimeMillis() + "";
        info.statusCode = 0;
        callBack.loginOnFinish(info.toString(), 0);
    }

    public static void submitRoleData(Activity activity, CommonSdkExtendData extendData) {
        // String.valueOf sends the text "null" for a null extendData, and otherwise the data's
        // JSON form.
        ChannelPlatform.submit("role", String.valueOf(extendData));
    }

    public static void submitLevelData(Activity activity, CommonSdkExtendData extendData) {
        ChannelPlatform.submit("level", String.valueOf(extendData));
    }

    @Override
    public void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack) {
        this.callBack = callBack;
        // Reports code 0 with a fixed description and contacts no server.
        callBack.initOnFinish("\u521d\u59cb\u5316\u6210\u529f", 0);
    }

    @Override
    public void login(final Activity activity, CommonSdkLoginInfo loginInfo) {
        ChannelPlatform.login(activity, CommonSdkProxy.channelName, new ChannelPlatform.Callback() {
            @Override
            public void onResult(int code, String userId, String userName) {
                // ChannelPlatform.OK becomes a code-0 login with the platform's user id and name;
                // any other code goes to LoginErrorNotifier unchanged.
                if (code == ChannelPlatform.OK) {
                    notifyLoginSuccess(userId, userName, callBack);
                } else {
                    LoginErrorNotifier.notifyLoginError(activity, callBack, code);
                }
            }
        });
    }

    @Override
    public void switchAccount(Activity activity, CommonSdkLoginInfo loginInfo) {
        // A switch is just a fresh login; the login info is ignored, so switchAccount1's null is
        // accepted.
        login(activity, loginInfo);
    }

    @Override
    public void switchAccount1(Activity activity) {
        switchAccount(activity, null);
    }

    @Override
    public String buildPayParams(CommonSdkChargeInfo chargeInfo, Activity activity) {
        // Asks the server for an order; per ChannelSdk this runs off the main thread.
        return ApiClient.getInstance(activity).fetchOrder(chargeInfo);
    }

    @Override
    public void pay(Activity activity, CommonSdkChargeInfo chargeInfo) {
        // Reads the order id and call-back info already stored on chargeInfo, so both must be set
        // before pay; the amount goes through as given.
        ChannelPlatform.pay(activity, chargeInfo.getOrderId(), chargeInfo.getAmount(), chargeInfo.getCallBackInfo(),
                new ChannelPlatform.Callback() {
                    @Override
                    public void onResult(int code, String userId, String userName) {
                        CommonBackChargeInfo info = new CommonBackChargeInfo();
                        // Example: OK gives statusCode 0 and chargeOnFinish(json, 0); any other
                        // code gives -2 and the other fixed description.
                        info.statusCode = code == ChannelPlatform.OK ? 0 : -2;
                        info.desc = code == ChannelPlatform.OK ? "\u5145\u503c\u6d41\u7a0b\u5b8c\u6210"
                                : "\u5145\u503c\u6d41\u7a0b\u672a\u5b8c\u6210";
                        callBack.chargeOnFinish(info.toString(), info.statusCode);
                    }
                });
    }

    @Override
    public void submitExtendData(Activity activity, CommonSdkExtendData extendData) {
        ChannelPlatform.submit("extend", String.valueOf(extendData));
    }

    @Override
    public boolean exit(Activity activity) {
        // false tells the game the channel did not handle exit.
        return false;
    }

    @Override
    public boolean isSupportExit(Activity activity) {
        return false;
    }

    @Override
    public boolean isSupportPayment(Activity activity) {
        return true;
    }

    @Override
    public boolean isSupportSwitchAccount(Activity activity) {
        return true;
    }

    @Override
    public void toggleFloatWindow(Activity activity, boolean show) {
        // With floatType 0, not even the activity is recorded.
        if (floatType == 0) {
            return;
        }
        floatActivity = activity;
        // A show request while floatEnabled is false removes the window instead of creating it.
        if (show && floatEnabled) {
            FloatWindowManager.createFloatWindow(activity, new int[] {0, 100}, floatType);
        } else {
            FloatWindowManager.removeFloatWindow(activity);
        }
    }

    @Override
    public void setFloatEnabled(boolean enabled) {
        floatEnabled = enabled;
        LogUtil.log("float enabled " + enabled);
        // Re-enabling shows nothing by itself; the window returns only on the next
        // toggleFloatWindow(activity, true).
        if (!enabled && floatActivity != null) {
            FloatWindowManager.removeFloatWindow(floatActivity);
        }
    }
}
