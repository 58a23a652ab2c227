/*
 * Runs the base init first, so the callback is stored and code 0 is reported. It then starts
 * KkkService with the application context, the service id as a string and the app id.
 */
package cn.draritro.commonsdk.a;

import android.app.Activity;

import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import cn.draritro.sdk.KkkService;

/**
 * The 3k channel (0): its init also starts the 3K platform.
 */
public class ThreeKSdk extends BaseChannelSdk {
    @Override
    public void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack) {
        super.init(activity, initInfo, callBack);
        KkkService.start(activity.getApplicationContext(), String.valueOf(PhoneInfoUtil.getServiceID(activity)),
                PhoneInfoUtil.getAppIdSting(activity));
    }
}
