/*
 * Adds no members: login, pay and reports use BaseChannelSdk's default paths.
 */
package cn.draritro.commonsdk.a;

public class ChSdk extends BaseChannelSdk {
}
