package cn.draritro.commonsdk.entry;

/**
 * What the game passes to login; the channels read nothing from it.
 */
public class CommonSdkLoginInfo {
}
