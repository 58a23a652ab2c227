/*
 * Receives the login SDK's callbacks for MoMoActivity. A profile starts server verification with
 * the first token, while a null profile or a failure ends login with -1. A cancel ends login with
 * 2.
 */
package cn.draritro.commonsdk;

import com.immomo.gamesdk.bean.MDKPersional;
import com.immomo.gamesdk.http.HttpCallBack;

class MoMoLoginCallback implements HttpCallBack {
    final MoMoActivity activity;

    MoMoLoginCallback(final MoMoActivity activity) {
        this.activity = activity;
    }

    public void handleUserInfo(final MDKPersional momoPersonal, final String... tokens) {
        // Stored before the null check, so the verify task can read the nickname later.
        this.activity.momoPersonal = momoPersonal;
        if (momoPersonal != null) {
            final String userId = momoPersonal.getUserId();
            // tokens[0] is the vtoken sent for server verification, so there must be at least one.
            new MoMoLoginVerifyTask(this.activity, tokens[0], userId).execute();
        } else {
            this.activity.finishLogin(-1);
        }
    }

    public void doCancel() {
        this.activity.finishLogin(2);
    }

    public void doFailure(final Exception ex, final int code) {
        this.activity.finishLogin(-1);
    }

    public void doSucess(final Object user, final String[] tokens) {
        this.handleUserInfo((MDKPersional) user, tokens);
    }
}
