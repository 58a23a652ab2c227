package cn.draritro.commonsdk;

import com.immomo.gamesdk.bean.MDKPersional;
import com.immomo.gamesdk.http.HttpCallBack;

/**
 * Cancel finishes login with 2. A failure or missing user info finishes with -1.
 */
class MoMoLoginCallback implements HttpCallBack {
    final MoMoActivity activity;

    MoMoLoginCallback(final MoMoActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleUserInfo(final MDKPersional momoPersonal, final String... array) {
        this.activity.momoPersonal = momoPersonal;
        if (momoPersonal != null) {
            final String userId = momoPersonal.getUserId();
            // array[0] is the vtoken sent for server verification, so the array must have at least
            // one entry.
            final String s = array[0];
            new MoMoLoginVerifyTask(this.activity, s, userId).execute(new Void[0]);
        } else {
            this.activity.finishLogin(-1);
        }
    }

    public void doCancel() {
        this.activity.finishLogin(2);
    }

    public void doFailure(final Exception ex, final int n) {
        this.activity.finishLogin(-1);
    }

    public void doSucess(final Object o, final String[] array) {
        this.handleUserInfo((MDKPersional) o, array);
    }
}
