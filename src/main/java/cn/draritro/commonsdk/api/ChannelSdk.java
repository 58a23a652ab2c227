package cn.draritro.commonsdk.api;

import android.app.Activity;

import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;

/**
 * What every channel adapter does; CommonSdkProxy routes the game's calls through one of them.
 */
public interface ChannelSdk {
    void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack);

    void login(Activity activity, CommonSdkLoginInfo loginInfo);

    boolean exit(Activity activity);

    void pay(Activity activity, CommonSdkChargeInfo chargeInfo);

    /** Runs off the main thread: the order id, "null" when the login expired, empty on failure. */
    String buildPayParams(CommonSdkChargeInfo chargeInfo, Activity activity);

    void submitExtendData(Activity activity, CommonSdkExtendData extendData);

    boolean isSupportPayment(Activity activity);

    void switchAccount(Activity activity, CommonSdkLoginInfo loginInfo);

    boolean isSupportSwitchAccount(Activity activity);

    void switchAccount1(Activity activity);

    void toggleFloatWindow(Activity activity, boolean show);

    void setFloatEnabled(boolean enabled);

    boolean isSupportExit(Activity activity);
}
