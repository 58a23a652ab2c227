/*
 * When run, uploads the user id held in the CommonBackLoginInfo singleton at that moment, with the
 * given login type and CommonSdkProxy.channelName, through the owner activity's ApiClient.
 */
package cn.draritro.commonsdk;

import cn.draritro.sdk.api.ApiClient;
import cn.draritro.commonsdk.entry.CommonBackLoginInfo;

class UserIdReportTask implements Runnable {
    final CommonSdkProxy owner;
    final int loginType;

    UserIdReportTask(final CommonSdkProxy owner, final int loginType) {
        this.owner = owner;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        ApiClient.getInstance(owner.activity).uploadUserId(CommonBackLoginInfo.getInstance().userId, loginType,
                CommonSdkProxy.channelName);
    }
}
