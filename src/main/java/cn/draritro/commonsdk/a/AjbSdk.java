/*
 * Overrides nothing, so every call runs BaseChannelSdk's shared channel behaviour.
 */
package cn.draritro.commonsdk.a;

public class AjbSdk extends BaseChannelSdk {
}
