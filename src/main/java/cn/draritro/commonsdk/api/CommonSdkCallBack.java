package cn.draritro.commonsdk.api;

/**
 * The game's callback. Codes: 0 done, -1 failed, 2 login cancelled, -2 charge not completed.
 */
public interface CommonSdkCallBack {
    void initOnFinish(String desc, int code);

    void loginOnFinish(String json, int code);

    void chargeOnFinish(String json, int code);
}
