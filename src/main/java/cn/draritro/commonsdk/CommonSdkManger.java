/*
 * Gives the game one shared facade over a single CommonSdkProxy, created along with the manager,
 * so all callers share it. Each public method passes its arguments straight to the proxy and
 * returns its answer. Only submitExtendData, submitRoleData and submitLevelData run
 * checkExtendData first, and they drop the call when it fails.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.text.TextUtils;

import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;

/**
 * The game's entry point: one proxy per process, every call forwarded to it. The three role
 * reports are checked first; one with an empty required field shows a toast and is not sent.
 */
public class CommonSdkManger {
    private static CommonSdkManger instance;
    private final CommonSdkProxy proxy = new CommonSdkProxy();

    /**
     * Synchronized, so two threads calling for the first time at once still get the same instance
     * and the same proxy.
     */
    public static synchronized CommonSdkManger getInstance() {
        if (instance == null) {
            instance = new CommonSdkManger();
        }
        return instance;
    }

    /**
     * TextUtils.isEmpty is true for null and for "", so a role whose serverName is "" fails just
     * like one with no serverName. All five fields must be non-empty.
     */
    private boolean checkExtendData(Activity activity, CommonSdkExtendData data) {
        if (data == null || TextUtils.isEmpty(data.getRoleId()) || TextUtils.isEmpty(data.getRoleName())
                || TextUtils.isEmpty(data.getRoleLevel()) || TextUtils.isEmpty(data.getServerId())
                || TextUtils.isEmpty(data.getServerName())) {
            // The toast is posted to the UI thread and shows later; the method returns false at
            // once.
            activity.runOnUiThread(new ParamMissingToast(this, activity));
            return false;
        }
        return true;
    }

    public void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack) {
        proxy.init(activity, initInfo, callBack);
    }

    public void login(Activity activity, CommonSdkLoginInfo loginInfo) {
        proxy.login(activity, loginInfo);
    }

    public void pay(Activity activity, CommonSdkChargeInfo chargeInfo) {
        proxy.pay(activity, chargeInfo);
    }

    public boolean exit(Activity activity) {
        return proxy.exit(activity);
    }

    public void submitExtendData(Activity activity, CommonSdkExtendData extendData) {
        if (checkExtendData(activity, extendData)) {
            proxy.submitExtendData(activity, extendData);
        }
    }

    public void submitRoleData(Activity activity, CommonSdkExtendData extendData) {
        if (checkExtendData(activity, extendData)) {
            proxy.submitRoleData(activity, extendData);
        }
    }

    public void submitLevelData(Activity activity, CommonSdkExtendData extendData) {
        if (checkExtendData(activity, extendData)) {
            proxy.submitLevelData(activity, extendData);
        }
    }

    public void loadPlatformData(int type) {
        proxy.loadPlatformData(type);
    }

    public void switchAccount(Activity activity, CommonSdkLoginInfo loginInfo) {
        proxy.switchAccount(activity, loginInfo);
    }

    /**
     * Channels built on BaseChannelSdk treat this as switchAccount with null login info.
     */
    public void switchAccount1(Activity activity) {
        proxy.switchAccount1(activity);
    }

    public boolean isSupportPayment(Activity activity) {
        return proxy.isSupportPayment(activity);
    }

    public boolean isSupportSwitchAccount(Activity activity) {
        return proxy.isSupportSwitchAccount(activity);
    }

    public boolean isSupportExit(Activity activity) {
        return proxy.isSupportExit(activity);
    }

    public void toggleFloatWindow(Activity activity, boolean show) {
        proxy.toggleFloatWindow(activity, show);
    }

    public void setFloatEnabled(boolean enabled) {
        proxy.setFloatEnabled(enabled);
    }
}
