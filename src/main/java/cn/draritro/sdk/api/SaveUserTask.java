package cn.draritro.sdk.api;

import cn.draritro.sdk.entry.UserInfo;

/**
 * Saves the logged-in user's credentials off the caller's thread.
 */
class SaveUserTask implements Runnable {
	private final ApiClient client;
	private final UserInfo user;

	SaveUserTask(ApiClient client, UserInfo user) {
		this.client = client;
		this.user = user;
	}

	@Override
	public void run() {
		client.saveUserInfo(user);
	}
}
