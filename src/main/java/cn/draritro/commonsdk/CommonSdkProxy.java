/*
 * Routes the game's SDK calls to one channel implementation, chosen at init from a numeric
 * platform id, and adds shared reporting around them. init reads the id through PhoneInfoUtil and
 * maps it to a ChannelSdk instance plus a static name and version. It then starts an activation
 * check that is skipped once a stored flag is set, hands init to the chosen channel and, outside
 * debug mode, starts statistics. Later calls delegate to that channel; pay also checks the
 * network, shows a loading dialog and queues a PayTask. Background tasks read the proxy's
 * activity, handler, dialog, charge info and channel through package-level static accessors, and
 * the other calls rely on init having chosen the channel first.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import cn.draritro.commonsdk.a.AccountLoginHelper;
import cn.draritro.commonsdk.a.AjbSdk;
import cn.draritro.commonsdk.a.AnfanSdk;
import cn.draritro.commonsdk.a.AnquSdk;
import cn.draritro.commonsdk.a.AnzhiSdk;
import cn.draritro.commonsdk.a.BnSdk;
import cn.draritro.commonsdk.a.CcpaySdk;
import cn.draritro.commonsdk.a.ChSdk;
import cn.draritro.commonsdk.a.ChmsdkSdk;
import cn.draritro.commonsdk.a.CoolpadSdk;
import cn.draritro.commonsdk.a.DangleSdk;
import cn.draritro.commonsdk.a.DdleSdk;
import cn.draritro.commonsdk.a.DiyiquSdk;
import cn.draritro.commonsdk.a.DoudouSdk;
import cn.draritro.commonsdk.a.DuokuSdk;
import cn.draritro.commonsdk.a.DwSdk;
import cn.draritro.commonsdk.a.EwanSdk;
import cn.draritro.commonsdk.a.FanyueSdk;
import cn.draritro.commonsdk.a.FyduowanSdk;
import cn.draritro.commonsdk.a.GfanSdk;
import cn.draritro.commonsdk.a.GsSdk;
import cn.draritro.commonsdk.a.HuanliuSdk;
import cn.draritro.commonsdk.a.HuaweiSdk;
import cn.draritro.commonsdk.a.JdkjSdk;
import cn.draritro.commonsdk.a.JinliSdk;
import cn.draritro.commonsdk.a.JodoSdk;
import cn.draritro.commonsdk.a.JoloSdk;
import cn.draritro.commonsdk.a.JrttSdk;
import cn.draritro.commonsdk.a.KenoSdk;
import cn.draritro.commonsdk.a.KugouSdk;
import cn.draritro.commonsdk.a.KuaiyongSdk;
import cn.draritro.commonsdk.a.LbSdk;
import cn.draritro.commonsdk.a.LenovoSdk;
import cn.draritro.commonsdk.a.LewanSdk;
import cn.draritro.commonsdk.a.LinyouSdk;
import cn.draritro.commonsdk.a.LinyouyjSdk;
import cn.draritro.commonsdk.a.MogooSdk;
import cn.draritro.commonsdk.a.Mogoo360Sdk;
import cn.draritro.commonsdk.a.MuzhiSdk;
import cn.draritro.commonsdk.a.MzSdk;
import cn.draritro.commonsdk.a.OppoSdk;
import cn.draritro.commonsdk.a.PadaSdk;
import cn.draritro.commonsdk.a.PjSdk;
import cn.draritro.commonsdk.a.PpsSdk;
import cn.draritro.commonsdk.a.QixiaziSdk;
import cn.draritro.commonsdk.a.SessionStore;
import cn.draritro.commonsdk.a.Sdk07073;
import cn.draritro.commonsdk.a.Sdk37;
import cn.draritro.commonsdk.a.Sdk360;
import cn.draritro.commonsdk.a.Sdk4399;
import cn.draritro.commonsdk.a.Sdk44755;
import cn.draritro.commonsdk.a.Sdk65;
import cn.draritro.commonsdk.a.SinaSdk;
import cn.draritro.commonsdk.a.SogouSdk;
import cn.draritro.commonsdk.a.SybSdk;
import cn.draritro.commonsdk.a.Socialdata360Sdk;
import cn.draritro.commonsdk.a.SyzjSdk;
import cn.draritro.commonsdk.a.TianwanSdk;
import cn.draritro.commonsdk.a.ThreeGSdk;
import cn.draritro.commonsdk.a.ThreeKSdk;
import cn.draritro.commonsdk.a.UcSdk;
import cn.draritro.commonsdk.a.UmiSdk;
import cn.draritro.commonsdk.a.UnipaySdk;
import cn.draritro.commonsdk.a.UucunSdk;
import cn.draritro.commonsdk.a.VivoSdk;
import cn.draritro.commonsdk.a.WandouSdk;
import cn.draritro.commonsdk.a.XiaomiSdk;
import cn.draritro.commonsdk.a.XmwanSdk;
import cn.draritro.commonsdk.a.XunleiSdk;
import cn.draritro.commonsdk.a.Y6Sdk;
import cn.draritro.commonsdk.a.YaowanQqSdk;
import cn.draritro.commonsdk.a.YaowanSdk;
import cn.draritro.commonsdk.a.YayawanSdk;
import cn.draritro.commonsdk.a.YkSdk;
import cn.draritro.commonsdk.a.YlSdk;
import cn.draritro.commonsdk.a.YouleSdk;
import cn.draritro.commonsdk.a.YyhuiSdk;
import cn.draritro.commonsdk.a.ZenSdk;
import cn.draritro.commonsdk.a.ZhangyueSdk;
import cn.draritro.commonsdk.a.ZyscSdk;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.api.ChannelSdk;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;
import cn.draritro.commonsdk.entry.CommonSdkLoginInfo;
import cn.draritro.commonsdk.util.AppInitializer;
import cn.draritro.commonsdk.util.DialogUtil;
import cn.draritro.commonsdk.util.LogUtil;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import cn.draritro.commonsdk.util.ToastUtil;
import cn.draritro.sdk.api.ApiClient;
import cn.draritro.sdk.task.TaskExecutor;

/**
 * Acts as the ChannelSdk the game talks to while holding the real ChannelSdk in a field. One
 * instance is meant to sit in front of exactly one chosen channel, but the id, name and version it
 * picks are static and therefore shared by every instance.
 */
public class CommonSdkProxy implements ChannelSdk {
    /**
     * Set by init before the switch and then read by submitRoleData and submitLevelData to choose
     * their static hooks. The default -1 matches no case label, so a proxy whose init has not run
     * routes role and level data only to the generic report threads.
     */
    public static int channelId = -1;
    public static String channelName = "";
    public static String sdkVersion = "0.0";
    /**
     * Replaced by init, login, pay, isSupportPayment, switchAccount, isSupportSwitchAccount and
     * isSupportExit. Background tasks that read it through getActivity see whichever activity was
     * stored last, not a snapshot taken when they started.
     */
    Activity activity;
    /**
     * Stays null until init finds a matching case. login, isSupportPayment, the switchAccount
     * pair's first method, toggleFloatWindow, setFloatEnabled and isSupportExit check for null and
     * fall back to doing nothing or returning false.
     */
    ChannelSdk channelSdk;
    /**
     * Overwritten by each pay call that passes the network check, and exposed through
     * getChargeInfo for helpers that work on the payment after pay returns.
     */
    CommonSdkChargeInfo chargeInfo;
    /**
     * Holds the dialog shown by the latest pay call. A second pay before the first finishes
     * replaces this reference, so getLoadingDialog then returns only the newer dialog.
     */
    Dialog loadingDialog;
    /**
     * Kept from init. In this class it is used only to report the unknown-id failure; on success
     * the same callback goes straight to the channel.
     */
    private CommonSdkCallBack callBack;

    /**
     * Becomes true after submitExtendData or submitRoleData, and pay reads it only to decide
     * whether to show a reminder toast. Nothing in this class sets it back to false, so the
     * reminder stops for the rest of the proxy's life.
     */
    private boolean extendDataSent;
    /**
     * Read through isDataReady. This class never assigns it, so it keeps the Java default of false
     * unless other code in the package sets it.
     */
    boolean dataReady;
    /**
     * Created once per proxy in the constructor and handed out through getPayResultHandler. Tasks
     * can then post results to it instead of touching the proxy from their own thread.
     */
    Handler handler;

    public CommonSdkProxy() {
        // Passes this proxy to the handler so the handler can reach the proxy's state once a
        // result arrives.
        this.handler = new PayResultHandler(this);
    }

    // Starts the activation report unless the "isAtive" flag is already stored.
    private void reportActivationIfNeeded() {
        // Private preferences file "logdata". The key must keep its exact spelling "isAtive", or
        // devices that already stored the flag would read false and report again.
        SharedPreferences prefs = this.activity.getSharedPreferences("logdata", Context.MODE_PRIVATE);
        // A missing key reads as false, so a fresh install or cleared data starts the check.
        if(!prefs.getBoolean("isAtive", false)) {
            // The handler receives the same preferences object that was just read. Because the
            // work runs on a new thread, init does not wait for it, and every init that finds no
            // flag starts another thread.
            new Thread(new ActiveStateCheckTask(this, new ActiveStateHandler(this, prefs))).start();
        }
    }

    private void initStatistics() {
        // Passes the application context rather than the activity, so the statistics setup does
        // not hold on to a particular activity.
        AppInitializer.getInstance().init(this.activity.getApplicationContext());
    }

    @Override
    public void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        LogUtil.log("init sdk");
        // Stored in the static field before the switch so that later role and level submissions
        // branch on the same id that chose the channel.
        CommonSdkProxy.channelId = PhoneInfoUtil.getplatformChanleId(this.activity);
        // Pick the channel implementation for the configured platform id.
        switch(CommonSdkProxy.channelId) {
            case 51: {
                this.channelSdk = new Sdk4399();
                CommonSdkProxy.sdkVersion = "2.4.2.1";
                CommonSdkProxy.channelName = "4399";
                break;
            }
            case 3: {
                this.channelSdk = new Sdk360();
                CommonSdkProxy.sdkVersion = "1.1.6";
                CommonSdkProxy.channelName = "360";
                break;
            }
            case 39: {
                this.channelSdk = new PadaSdk();
                CommonSdkProxy.sdkVersion = "3.11";
                CommonSdkProxy.channelName = "pada";
                break;
            }
            case 15: {
                this.channelSdk = new LenovoSdk();
                CommonSdkProxy.sdkVersion = "2.4.2.1";
                CommonSdkProxy.channelName = "lenovo";
                break;
            }
            case 18: {
                CommonSdkProxy.sdkVersion = "2.4";
                // Here the version is assigned before the instance. The order inside a case has no
                // effect, since nothing reads these fields until the switch ends.
                this.channelSdk = new SyzjSdk();
                CommonSdkProxy.channelName = "syzj";
                break;
            }
            case 46: {
                this.channelSdk = new LewanSdk();
                CommonSdkProxy.sdkVersion = "3.3";
                CommonSdkProxy.channelName = "lewan";
                break;
            }
            case 45: {
                this.channelSdk = new DoudouSdk();
                CommonSdkProxy.sdkVersion = "1.0.0.1";
                CommonSdkProxy.channelName = "doudou";
                break;
            }
            case 73: {
                this.channelSdk = new JdkjSdk();
                CommonSdkProxy.sdkVersion = "1.3";
                CommonSdkProxy.channelName = "jdkj";
                break;
            }
            case 91: {
                this.channelSdk = new Sdk07073();
                CommonSdkProxy.sdkVersion = "4.1.0";
                CommonSdkProxy.channelName = "07073";
                break;
            }
            case 16: {
                this.channelSdk = new UnipaySdk();
                CommonSdkProxy.sdkVersion = "2.1.1";
                CommonSdkProxy.channelName = "unipay";
                break;
            }
            case 19: {
                this.channelSdk = new AnzhiSdk();
                CommonSdkProxy.sdkVersion = "3.2";
                CommonSdkProxy.channelName = "anzhi";
                break;
            }
            case 25: {
                this.channelSdk = new UmiSdk();
                CommonSdkProxy.sdkVersion = "3.22";
                CommonSdkProxy.channelName = "umi";
                break;
            }
            case 10: {
                this.channelSdk = new KenoSdk();
                CommonSdkProxy.sdkVersion = "3.3";
                CommonSdkProxy.channelName = "keno";
                break;
            }
            case 41: {
                this.channelSdk = new JodoSdk();
                CommonSdkProxy.sdkVersion = "2.1.10.3";
                CommonSdkProxy.channelName = "jodo";
                break;
            }
            case 76: {
                this.channelSdk = new SogouSdk();
                CommonSdkProxy.sdkVersion = "1.4";
                CommonSdkProxy.channelName = "sogou";
                break;
            }
            case 85: {
                this.channelSdk = new Socialdata360Sdk();
                CommonSdkProxy.sdkVersion = "1.0";
                CommonSdkProxy.channelName = "360socialdata";
                break;
            }
            case 50: {
                this.channelSdk = new Mogoo360Sdk();
                CommonSdkProxy.sdkVersion = "3.1";
                CommonSdkProxy.channelName = "mogoo360";
                break;
            }
            case 71: {
                // Id 71 also has a static level hook that submitLevelData calls directly, outside
                // the ChannelSdk interface.
                this.channelSdk = new ChSdk();
                CommonSdkProxy.sdkVersion = "2.3.1";
                CommonSdkProxy.channelName = "ch";
                break;
            }
            case 47: {
                // Id 47 is one of the channels whose static role hook is called by submitRoleData
                // in addition to the generic report.
                this.channelSdk = new FyduowanSdk();
                CommonSdkProxy.sdkVersion = "2.0";
                CommonSdkProxy.channelName = "fyduowan";
                break;
            }
            case 31: {
                this.channelSdk = new ZenSdk();
                CommonSdkProxy.sdkVersion = "1.4";
                CommonSdkProxy.channelName = "zen";
                break;
            }
            case 54: {
                this.channelSdk = new SessionStore();
                CommonSdkProxy.sdkVersion = "1.5.3";
                CommonSdkProxy.channelName = "u7";
                break;
            }
            case 78: {
                this.channelSdk = new ZhangyueSdk();
                CommonSdkProxy.sdkVersion = "1.0";
                CommonSdkProxy.channelName = "zhangyue";
                break;
            }
            case 12: {
                this.channelSdk = new OppoSdk();
                CommonSdkProxy.sdkVersion = "1.7.4";
                CommonSdkProxy.channelName = "oppo";
                break;
            }
            case 75: {
                // Id 75 has both a static role hook and a static level hook, so it is reached from
                // submitRoleData and from submitLevelData.
                this.channelSdk = new LinyouSdk();
                CommonSdkProxy.sdkVersion = "1.0";
                CommonSdkProxy.channelName = "linyou";
                break;
            }
            case 24: {
                this.channelSdk = new YouleSdk();
                CommonSdkProxy.sdkVersion = "1.1";
                CommonSdkProxy.channelName = "youle";
                break;
            }
            case 13: {
                this.channelSdk = new UcSdk();
                CommonSdkProxy.sdkVersion = "3.5.3.1";
                CommonSdkProxy.channelName = "uc";
                break;
            }
            case 56: {
                this.channelSdk = new YlSdk();
                CommonSdkProxy.sdkVersion = "1.1";
                CommonSdkProxy.channelName = "yl";
                break;
            }
            case 8: {
                this.channelSdk = new HuaweiSdk();
                CommonSdkProxy.sdkVersion = "1.6.3.60";
                CommonSdkProxy.channelName = "huawei";
                break;
            }
            case 2: {
                this.channelSdk = new WandouSdk();
                CommonSdkProxy.sdkVersion = "4.0.2";
                CommonSdkProxy.channelName = "wandou";
                break;
            }
            case 34: {
                this.channelSdk = new UucunSdk();
                CommonSdkProxy.sdkVersion = "3.1.1";
                CommonSdkProxy.channelName = "uucun";
                break;
            }
            case 88: {
                this.channelSdk = new PjSdk();
                CommonSdkProxy.sdkVersion = "2.6.6";
                CommonSdkProxy.channelName = "pj";
                break;
            }
            case 53: {
                this.channelSdk = new XmwanSdk();
                CommonSdkProxy.sdkVersion = "2.2.4";
                CommonSdkProxy.channelName = "xmwan";
                break;
            }
            case 42: {
                this.channelSdk = new YyhuiSdk();
                CommonSdkProxy.sdkVersion = "4.0.3";
                CommonSdkProxy.channelName = "yyhui";
                break;
            }
            case 36: {
                this.channelSdk = new BnSdk();
                CommonSdkProxy.sdkVersion = "2.3.2";
                CommonSdkProxy.channelName = "bn";
                break;
            }
            case 44: {
                this.channelSdk = new AjbSdk();
                CommonSdkProxy.sdkVersion = "1.2";
                CommonSdkProxy.channelName = "ajb";
                break;
            }
            case 58: {
                this.channelSdk = new KugouSdk();
                CommonSdkProxy.sdkVersion = "5.3.0";
                CommonSdkProxy.channelName = "kugou";
                break;
            }
            case 5: {
                this.channelSdk = new AnfanSdk();
                CommonSdkProxy.sdkVersion = "2.3";
                CommonSdkProxy.channelName = "anfan";
                break;
            }
            case 60: {
                this.channelSdk = new Sdk44755();
                CommonSdkProxy.sdkVersion = "3.3";
                CommonSdkProxy.channelName = "44755";
                break;
            }
            case 4: {
                this.channelSdk = new ThreeGSdk();
                CommonSdkProxy.sdkVersion = "5.0.4";
                CommonSdkProxy.channelName = "3g";
                break;
            }
            case 23: {
                this.channelSdk = new XunleiSdk();
                CommonSdkProxy.sdkVersion = "2.0.4";
                CommonSdkProxy.channelName = "xunlei";
                break;
            }
            case 27: {
                this.channelSdk = new GsSdk();
                CommonSdkProxy.sdkVersion = "1.0.19";
                CommonSdkProxy.channelName = "gs";
                break;
            }
            case 35: {
                this.channelSdk = new Y6Sdk();
                CommonSdkProxy.sdkVersion = "2.0.1";
                CommonSdkProxy.channelName = "y6";
                break;
            }
            case 82: {
                // Id 82 also receives role data through a static hook in submitRoleData.
                this.channelSdk = new EwanSdk();
                CommonSdkProxy.sdkVersion = "2.0.0";
                CommonSdkProxy.channelName = "ewan";
                break;
            }
            case 40: {
                this.channelSdk = new QixiaziSdk();
                CommonSdkProxy.sdkVersion = "1.1.0";
                CommonSdkProxy.channelName = "qixiazi";
                break;
            }
            case 59: {
                CommonSdkProxy.sdkVersion = "2.0.6";
                CommonSdkProxy.channelName = "teng3k";
                break;
            }
            case 77: {
                this.channelSdk = new DiyiquSdk();
                CommonSdkProxy.sdkVersion = "3.2.75";
                CommonSdkProxy.channelName = "diyiqu";
                break;
            }
            case 26: {
                this.channelSdk = new YayawanSdk();
                CommonSdkProxy.sdkVersion = "0.26";
                CommonSdkProxy.channelName = "yayawan";
                break;
            }
            case 89: {
                // Id 89 also receives role data through a static hook in submitRoleData.
                this.channelSdk = new SybSdk();
                CommonSdkProxy.sdkVersion = "20150812";
                CommonSdkProxy.channelName = "syb";
                break;
            }
            case 32: {
                this.channelSdk = new MzSdk();
                CommonSdkProxy.sdkVersion = "2.2";
                CommonSdkProxy.channelName = "mz";
                break;
            }
            case 11: {
                this.channelSdk = new XiaomiSdk();
                CommonSdkProxy.sdkVersion = "4.2.5";
                CommonSdkProxy.channelName = "mi";
                break;
            }
            case 81: {
                this.channelSdk = new JrttSdk();
                CommonSdkProxy.sdkVersion = "2.0_0528";
                CommonSdkProxy.channelName = "jrtt";
                break;
            }
            case 38: {
                this.channelSdk = new CoolpadSdk();
                CommonSdkProxy.sdkVersion = "1.2.1";
                CommonSdkProxy.channelName = "coolpad";
                break;
            }
            case 48: {
                // Id 48 uses this class for the "momo" name. submitRoleData and submitLevelData
                // also call its static hooks directly.
                this.channelSdk = new AccountLoginHelper();
                CommonSdkProxy.sdkVersion = "4.8.3";
                CommonSdkProxy.channelName = "momo";
                break;
            }
            case 84: {
                this.channelSdk = new MuzhiSdk();
                CommonSdkProxy.sdkVersion = "2.02.1";
                CommonSdkProxy.channelName = "muzhi";
                break;
            }
            case 22: {
                // Id 22 has static role and level hooks, both called directly by the submit
                // methods below.
                this.channelSdk = new VivoSdk();
                CommonSdkProxy.sdkVersion = "3.1.3";
                CommonSdkProxy.channelName = "vivo";
                break;
            }
            case 14: {
                this.channelSdk = new DuokuSdk();
                CommonSdkProxy.sdkVersion = "3.2.0";
                CommonSdkProxy.channelName = "duoku";
                break;
            }
            case 93: {
                this.channelSdk = new KuaiyongSdk();
                CommonSdkProxy.sdkVersion = "2.2.0";
                CommonSdkProxy.channelName = "kuaiyong1";
                break;
            }
            case 29: {
                this.channelSdk = new YaowanSdk();
                CommonSdkProxy.sdkVersion = "2.3";
                CommonSdkProxy.channelName = "yaowan";
                break;
            }
            case 6: {
                this.channelSdk = new DangleSdk();
                CommonSdkProxy.sdkVersion = "3.0.6";
                CommonSdkProxy.channelName = "dangle";
                break;
            }
            case 92: {
                this.channelSdk = new LbSdk();
                CommonSdkProxy.sdkVersion = "4.0.2";
                CommonSdkProxy.channelName = "lb";
                break;
            }
            case 28: {
                this.channelSdk = new DdleSdk();
                CommonSdkProxy.sdkVersion = "1.0.19";
                CommonSdkProxy.channelName = "ddle";
                break;
            }
            case 57: {
                this.channelSdk = new PpsSdk();
                CommonSdkProxy.sdkVersion = "3.6.4";
                CommonSdkProxy.channelName = "pps";
                break;
            }
            case 37: {
                // Id 37 also receives role data through a static hook in submitRoleData.
                this.channelSdk = new FanyueSdk();
                CommonSdkProxy.sdkVersion = "2.0";
                CommonSdkProxy.channelName = "fanyue";
                break;
            }
            case 87: {
                this.channelSdk = new CcpaySdk();
                CommonSdkProxy.sdkVersion = "1.1.0";
                CommonSdkProxy.channelName = "ccpay";
                break;
            }
            case 52: {
                this.channelSdk = new YkSdk();
                CommonSdkProxy.sdkVersion = "2.2";
                CommonSdkProxy.channelName = "yk";
                break;
            }
            case 21: {
                this.channelSdk = new MogooSdk();
                CommonSdkProxy.sdkVersion = "4.2.5";
                CommonSdkProxy.channelName = "mogoo";
                break;
            }
            case 90: {
                this.channelSdk = new AnquSdk();
                CommonSdkProxy.sdkVersion = "2.0";
                CommonSdkProxy.channelName = "anqu";
                break;
            }
            case 17: {
                this.channelSdk = new JoloSdk();
                CommonSdkProxy.sdkVersion = "5.00.0008";
                CommonSdkProxy.channelName = "jolo";
                break;
            }
            case 94: {
                this.channelSdk = new DwSdk();
                CommonSdkProxy.sdkVersion = "2.1.0";
                CommonSdkProxy.channelName = "dw";
                break;
            }
            case 43: {
                this.channelSdk = new GfanSdk();
                CommonSdkProxy.sdkVersion = "4.0";
                CommonSdkProxy.channelName = "gfan";
                break;
            }
            case 33: {
                this.channelSdk = new YaowanQqSdk();
                CommonSdkProxy.sdkVersion = "2.5.4.a";
                CommonSdkProxy.channelName = "yaowanqq";
                break;
            }
            case 55: {
                this.channelSdk = new Sdk65();
                CommonSdkProxy.sdkVersion = "1.6.1";
                CommonSdkProxy.channelName = "65";
                break;
            }
            case 72: {
                this.channelSdk = new LinyouyjSdk();
                CommonSdkProxy.sdkVersion = "1.9";
                CommonSdkProxy.channelName = "linyouyj";
                break;
            }
            case 30: {
                this.channelSdk = new TianwanSdk();
                CommonSdkProxy.sdkVersion = "1.0.5";
                CommonSdkProxy.channelName = "tianwan";
                break;
            }
            case 9: {
                this.channelSdk = new JinliSdk();
                CommonSdkProxy.sdkVersion = "3.0.5.b";
                CommonSdkProxy.channelName = "jinli";
                break;
            }
            case 83: {
                this.channelSdk = new ZyscSdk();
                CommonSdkProxy.sdkVersion = "1.1.5";
                CommonSdkProxy.channelName = "zysc";
                break;
            }
            case 79: {
                this.channelSdk = new SinaSdk();
                CommonSdkProxy.sdkVersion = "1.0.3_112";
                CommonSdkProxy.channelName = "sina";
                break;
            }
            case 86: {
                this.channelSdk = new ChmsdkSdk();
                CommonSdkProxy.sdkVersion = "2.5.4.a";
                CommonSdkProxy.channelName = "chmsdk";
                break;
            }
            // Zero is a valid id here, unlike the default of -1, so a configuration that yields 0
            // selects this channel rather than failing.
            case 0: {
                this.channelSdk = new ThreeKSdk();
                CommonSdkProxy.sdkVersion = "3.3";
                CommonSdkProxy.channelName = "3k";
                break;
            }
            case 80: {
                // Id 80 also receives role data through a static hook in submitRoleData.
                this.channelSdk = new Sdk37();
                CommonSdkProxy.sdkVersion = "2.1.1";
                CommonSdkProxy.channelName = "37";
                break;
            }
            case 49: {
                this.channelSdk = new HuanliuSdk();
                CommonSdkProxy.sdkVersion = "2.0";
                CommonSdkProxy.channelName = "huanliu";
                break;
            }
            // Unknown ids leave channelSdk as it was. On a freshly constructed proxy that is null,
            // so the check below reports failure.
            default: {
                break;
            }
        }

        // Reports failure through the callback with code -1, shows a toast and returns. The
        // activation check, the channel init and statistics are all skipped.
        if(this.channelSdk == null) {
            this.callBack.initOnFinish("\u521d\u59cb\u5316\u5931\u8d25", -1);
            ToastUtil.show(this.activity, "\u5e73\u53f0id\u53c2\u6570\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u914d\u7f6e\u6e05\u5355");
            return;
        }

        // Uses the example format given at the channelName field, name followed directly by
        // version.
        LogUtil.log(CommonSdkProxy.channelName + CommonSdkProxy.sdkVersion);
        // Runs before the channel's own init so the activation check starts even if the channel
        // init is slow or fails.
        this.reportActivationIfNeeded();
        // The proxy does not wrap the callback, so the channel reports its own init result to the
        // game.
        this.channelSdk.init(activity, initInfo, callBack);
        // Debug mode skips only the statistics setup; the activation check and the channel init
        // have already run.
        if(initInfo.isDebug()) {
            return;
        }
        this.initStatistics();
    }

    /**
     * Starts one UserIdReportTask thread per call, passing the type through unchanged. Exceptions
     * from creating or starting the thread are caught and dropped.
     */
    public void loadPlatformData(int type) {
        try {
            new Thread(new UserIdReportTask(this, type)).start();
        }
        catch(Exception e) {
        }
    }

    @Override
    public void login(Activity activity, CommonSdkLoginInfo loginInfo) {
        // The stored activity is replaced on most calls, so the async tasks, which read it through
        // getActivity, use the latest activity rather than the one passed to init.
        this.activity = activity;
        // Without a channel the call does nothing and gives the game no callback.
        if(this.channelSdk != null) {
            this.channelSdk.login(activity, loginInfo);
        }
    }

    @Override
    public boolean exit(Activity activity) {
        // Unlike login, this does not update the stored activity; it returns whatever the channel
        // decides.
        return this.channelSdk.exit(activity);
    }

    @Override
    public void pay(Activity activity, CommonSdkChargeInfo chargeInfo) {
        this.activity = activity;
        // When offline the method only shows a toast. No charge info is stored, no dialog is shown
        // and no task is queued.
        if(!ApiClient.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u914d\u7f6e\uff0c\u7a0d\u540e\u91cd\u8bd5\uff01");
        }
        else {
            // Only a reminder; the payment continues whether or not extend or role data was sent.
            if(!this.extendDataSent) {
                ToastUtil.show(activity, "\u89d2\u8272\u767b\u5f55\u3001\u5207\u6362\u540e\u8bf7\u53d1\u9001\u8fd0\u8425\u7edf\u8ba1\u6570\u636e\uff01~");
            }

            // The charge info and dialog are stored before the task is queued, so code reading
            // them through getChargeInfo or getLoadingDialog during the task sees this payment's
            // values.
            this.chargeInfo = chargeInfo;
            this.loadingDialog = DialogUtil.showLoadingDialog(this.activity, "\u6b63\u5728\u73a9\u547d\u52a0\u8f7d\u5145\u503c\u4fe1\u606f\uff0c\u8bf7\u7a0d\u7b49...");
            // Runs on the shared TaskExecutor rather than a raw thread. The channel's own payment
            // step is not called here; anything further happens from the queued task.
            TaskExecutor.getInstance().execute(new PayTask(this, chargeInfo, activity));
        }
    }

    @Override
    public String buildPayParams(CommonSdkChargeInfo chargeInfo, Activity activity) {
        return null;
    }

    @Override
    public void submitExtendData(Activity activity, CommonSdkExtendData extendData) {
        // Set before delegating, so the pay reminder stops even if the channel call throws.
        this.extendDataSent = true;
        this.channelSdk.submitExtendData(activity, extendData);
        // Logs the data object after the channel has handled it.
        LogUtil.log(extendData);
    }

    /**
     * Not part of the ChannelSdk interface and does not call the channel's submitExtendData. The
     * checks are separate ifs, but channelId holds one value, so at most one static hook runs. For
     * example, with id 80 it calls Sdk37.submitRoleData, then starts RoleDataReportTask. Any other
     * id goes straight to the report thread.
     */
    public void submitRoleData(Activity activity, CommonSdkExtendData extendData) {
        this.extendDataSent = true;
        if(CommonSdkProxy.channelId == 37) {
            FanyueSdk.submitRoleData(activity, extendData);
        }

        if(CommonSdkProxy.channelId == 47) {
            FyduowanSdk.submitRoleData(activity, extendData);
        }

        if(CommonSdkProxy.channelId == 22) {
            VivoSdk.submitRoleData(activity, extendData);
        }

        if(CommonSdkProxy.channelId == 75) {
            LinyouSdk.submitRoleData(activity, extendData);
        }

        if(CommonSdkProxy.channelId == 82) {
            EwanSdk.submitRoleData(activity, extendData);
        }

        if(CommonSdkProxy.channelId == 80) {
            Sdk37.submitRoleData(activity, extendData);
        }

        if(CommonSdkProxy.channelId == 89) {
            SybSdk.submitRoleData(activity, extendData);
        }

        if(CommonSdkProxy.channelId == 48) {
            AccountLoginHelper.submitRoleData(activity, extendData);
        }

        // Every call starts a new thread, whether or not a channel hook matched.
        new Thread(new RoleDataReportTask(this, activity, extendData)).start();
    }

    public void submitLevelData(Activity activity, CommonSdkExtendData extendData) {
        // Only ids 22, 71, 75 and 48 have a level hook. Every channel still gets the
        // LevelDataReportTask thread. Level data does not set extendDataSent, so it does not silence
        // the pay reminder.
        if(CommonSdkProxy.channelId == 22) {
            VivoSdk.submitLevelData(activity, extendData);
        }
        else if(CommonSdkProxy.channelId == 71) {
            ChSdk.submitLevelData(activity, extendData);
        }
        else if(CommonSdkProxy.channelId == 75) {
            LinyouSdk.submitLevelData(activity, extendData);
        }
        else if(CommonSdkProxy.channelId == 48) {
            AccountLoginHelper.submitLevelData(activity, extendData);
        }

        // A new thread per call, as for role data, built with the same activity and data passed
        // in.
        new Thread(new LevelDataReportTask(this, activity, extendData)).start();
    }

    @Override
    public boolean isSupportPayment(Activity activity) {
        // Returns false when init found no channel.
        this.activity = activity;
        if(this.channelSdk != null) {
            return this.channelSdk.isSupportPayment(activity);
        }

        return false;
    }

    @Override
    public void switchAccount(Activity activity, CommonSdkLoginInfo loginInfo) {
        // Updates the stored activity even when there is no channel to switch.
        this.activity = activity;
        if(this.channelSdk != null) {
            this.channelSdk.switchAccount(activity, loginInfo);
        }
    }

    @Override
    public boolean isSupportSwitchAccount(Activity activity) {
        // Returns false when init found no channel.
        this.activity = activity;
        if(this.channelSdk != null) {
            return this.channelSdk.isSupportSwitchAccount(activity);
        }

        return false;
    }

    @Override
    public void switchAccount1(Activity activity) {
        // Does not update the stored activity; it passes the given one straight to the channel.
        this.channelSdk.switchAccount1(activity);
    }

    @Override
    public void toggleFloatWindow(Activity activity, boolean show) {
        // Does not update the stored activity, and does nothing without a channel.
        if(this.channelSdk != null) {
            this.channelSdk.toggleFloatWindow(activity, show);
        }
    }

    @Override
    public void setFloatEnabled(boolean enabled) {
        // Does nothing without a channel.
        if(this.channelSdk != null) {
            this.channelSdk.setFloatEnabled(enabled);
        }
    }

    @Override
    public boolean isSupportExit(Activity activity) {
        // Returns false when init found no channel.
        this.activity = activity;
        if(this.channelSdk != null) {
            return this.channelSdk.isSupportExit(activity);
        }

        return false;
    }

    /**
     * These static accessors take the proxy as an argument, so helper classes built with a
     * reference to it, such as the tasks above, can read its fields. Each returns the field's
     * value at the moment of the call.
     */
    static Activity getActivity(CommonSdkProxy proxy) {
        return proxy.activity;
    }

    static boolean isDataReady(CommonSdkProxy proxy) {
        return proxy.dataReady;
    }

    /**
     * Returns the single handler made in the constructor, the same object for every call on a
     * given proxy.
     */
    static Handler getPayResultHandler(CommonSdkProxy proxy) {
        return proxy.handler;
    }

    /**
     * Returns null if init found no channel, so callers must handle that case.
     */
    static ChannelSdk getChannelSdk(CommonSdkProxy proxy) {
        return proxy.channelSdk;
    }

    static Dialog getLoadingDialog(CommonSdkProxy proxy) {
        // Returns the dialog from the most recent pay call, or null if pay has not yet shown one.
        return proxy.loadingDialog;
    }

    static CommonSdkChargeInfo getChargeInfo(CommonSdkProxy proxy) {
        // Returns the charge info from the most recent pay call that passed the network check.
        return proxy.chargeInfo;
    }
}
