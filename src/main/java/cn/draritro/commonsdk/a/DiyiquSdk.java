/*
 * Inherits all of BaseChannelSdk unchanged, with floatType 0 and no float window.
 */
package cn.draritro.commonsdk.a;

public class DiyiquSdk extends BaseChannelSdk {
}
