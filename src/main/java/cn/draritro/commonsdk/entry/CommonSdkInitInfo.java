package cn.draritro.commonsdk.entry;

/**
 * What the game passes to init. A debug init skips the start statistics.
 */
public class CommonSdkInitInfo {
    private boolean debug;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
