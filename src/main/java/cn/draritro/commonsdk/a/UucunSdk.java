package cn.draritro.commonsdk.a;

/**
 * The uucun channel (34), with a float icon (FloatWindowManager sdkType 1).
 */
public class UucunSdk extends BaseChannelSdk {
    public UucunSdk() {
        super(1);
    }
}
