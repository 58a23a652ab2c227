/*
 * Mutable public fields with no checks; uin starts at 0, strings at null.
 */
package cn.draritro.sdk.entry;

/**
 * The logged-in user.
 */
public class UserInfo {
	public String sessionId;
	public int uin;
	public String uid;
	public String userName;
	public String password;
}
