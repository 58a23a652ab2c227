/*
 * Acts as the game. onCreate starts init, a code-0 initOnFinish asks for login, and a code-0
 * loginOnFinish runs the rest in one go: role and level reports, a platform-data load, one charge,
 * a float-window show and hide, and the exit query. Any non-zero code stops the chain at that
 * step. ExampleLauncher's polling loop reads the exited and charged flags to decide when to stop.
 */
package cn.draritro.example;

import android.app.Activity;
import android.os.Bundle;

import cn.draritro.commonsdk.CommonSdkManger;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;

/**
 * A game's screen: it drives the SDK through CommonSdkManger and prints every callback. The channel
 * is the one its manifest names.
 */
public class GameActivity extends Activity implements CommonSdkCallBack {
    /**
     * The process-wide manager, so every caller shares one proxy.
     */
    private final CommonSdkManger sdk = CommonSdkManger.getInstance();
    boolean exited;
    boolean charged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk.init(this, new CommonSdkInitInfo(), this);
    }

    public void initOnFinish(String desc, int code) {
        System.out.println("initOnFinish   " + code + " " + desc);
        if (code == 0) {
            sdk.login(this, new CommonSdkLoginInfo());
        }
    }

    public void loginOnFinish(String json, int code) {
        System.out.println("loginOnFinish  " + code + " " + json);
        if (code != 0) {
            return;
        }
        CommonSdkExtendData role = new CommonSdkExtendData();
        role.setRoleId("10086");
        role.setRoleName("勇者");
        role.setRoleLevel("1");
        role.setServerId("1");
        role.setServerName("一区");
        sdk.submitRoleData(this, role);
        // The level report reuses the same object, with only the level changed to "2".
        role.setRoleLevel("2");
        sdk.submitLevelData(this, role);
        sdk.loadPlatformData(1);

        CommonSdkChargeInfo charge = new CommonSdkChargeInfo();
        charge.setProductId("gem60");
        charge.setProductName("60宝石");
        // In fen, the unit CommonSdkChargeInfo uses, so this is 6 yuan.
        charge.setAmount(600);
        charge.setRate(10);
        charge.setServerId("1");
        sdk.pay(this, charge);

        sdk.toggleFloatWindow(this, true);
        System.out.println("float window   shown");
        sdk.toggleFloatWindow(this, false);
        System.out.println("float window   hidden");
        // Set whatever exit returns; the launcher then waits up to 5000 ms more for a charge
        // result.
        exited = true;
        System.out.println("exit           handled by the channel: " + sdk.exit(this));
    }

    public void chargeOnFinish(String json, int code) {
        charged = true;
        System.out.println("chargeOnFinish " + code + " " + json);
    }
}
