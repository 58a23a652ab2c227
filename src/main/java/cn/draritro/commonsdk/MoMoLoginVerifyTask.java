/*
 * Checks a login token with the server off the UI thread and then reports the result on the UI
 * thread. doInBackground sends the app id, secret, vtoken and user id to activity.checkUrl through
 * ApiClient. onPostExecute reads the JSON fields "ec" and "em", and on success passes the user id
 * and the profile nickname set by MoMoLoginCallback to AccountLoginHelper.
 */
package cn.draritro.commonsdk;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.draritro.sdk.api.ApiClient;
import cn.draritro.commonsdk.a.AccountLoginHelper;
import cn.draritro.commonsdk.util.PhoneInfoUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class MoMoLoginVerifyTask extends AsyncTask<Void, Void, String> {
    final MoMoActivity activity;
    String vtoken;
    String userId;

    public MoMoLoginVerifyTask(final MoMoActivity activity, final String vtoken, final String userId) {
        this.activity = activity;
        this.vtoken = vtoken;
        this.userId = userId;
    }

    @Override
    protected String doInBackground(final Void... args) {
        // The keys are the request's field names, sent with the values read from PhoneInfoUtil and
        // the callback.
        final HashMap params = new HashMap();
        params.put("appid", PhoneInfoUtil.getAppIdSting(this.activity.getApplicationContext()));
        params.put("app_secret", PhoneInfoUtil.getAppSecret(this.activity.getApplicationContext()));
        params.put("vtoken", this.vtoken);
        params.put("userid", this.userId);
        return ApiClient.getInstance(this.activity.getApplicationContext()).request(this.activity.checkUrl, params);
    }

    @Override
    protected void onPostExecute(final String response) {
        super.onPostExecute(response);
        // TextUtils.isEmpty treats both a null and an empty reply as failure.
        if (TextUtils.isEmpty(response)) {
            System.out.println("登陆校验失败");
            this.activity.finishLogin(-1);
        } else {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                // optInt gives 0 when "ec" is missing, so a reply with no "ec" but with "em" set
                // to "success" still counts as success.
                final int errorCode = jsonObject.optInt("ec");
                final String errorMessage = jsonObject.optString("em");
                // Only ec 0 with em exactly "success" notifies success. Every other reply finishes
                // login with -1; the listed codes also log.
                switch (errorCode) {
                    case 0: {
                        if ("success".equals(errorMessage)) {
                            // MoMoLoginCallback sets momoPersonal to non-null before it starts
                            // this task.
                            String name = this.activity.momoPersonal.getName();
                            // Escape quotes in the nickname
                            if (name.contains("\"")) {
                                // Example: the nickname He said "hi" becomes He said \"hi\".
                                name = name.replace("\"", "\\\"");
                            }
                            AccountLoginHelper.notifyLoginSuccess(this.userId, name, MoMoActivity.sdkCallBack);
                            break;
                        }
                        this.activity.finishLogin(-1);
                        break;
                    }
                    case 30007:
                    case 30016:
                    case 30101:
                    case 30500: {
                        System.out.println("校验错误==" + errorMessage);
                        this.activity.finishLogin(-1);
                        break;
                    }
                    default: {
                        this.activity.finishLogin(-1);
                        break;
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                System.out.println("登陆校验失败");
                this.activity.finishLogin(-1);
            }
        }
        // The activity closes after every branch above, on success as well.
        this.activity.finish();
    }
}
