/*
 * Name and password are fixed at construction; the session id stays null until setSessionId is
 * called.
 */
package cn.draritro.sdk.entry;

/**
 * What UserInfoStore writes to disk.
 */
public class UserCredentials {

	private String userName;
	private String password;
	private String sessionId;

	public UserCredentials(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getSessionId() {
		return sessionId;
	}
}
