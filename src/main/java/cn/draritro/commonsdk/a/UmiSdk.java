package cn.draritro.commonsdk.a;

/**
 * The umi channel (25), with a float icon (FloatWindowManager sdkType 2).
 */
public class UmiSdk extends BaseChannelSdk {
    public UmiSdk() {
        super(2);
    }
}
