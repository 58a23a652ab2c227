package cn.draritro.sdk.entry;

import cn.draritro.sdk.image.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "data" part of a login or register reply.
 */
public class LoginResponse {

	private String sessionId;
	private int uin;
	private String uid;
	private String userName;

	/**
	 * Returns null when json is null or not a JSON object; missing fields stay null (uin 0).
	 */
	public static LoginResponse parse(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject data = new JSONObject(json).optJSONObject("data");
			LoginResponse response = new LoginResponse();
			if (data != null) {
				response.sessionId = data.optString("sessionid", null);
				response.uin = data.optInt("uin");
				response.uid = data.optString("uid", null);
				response.userName = data.optString("username", null);
			}
			return response;
		} catch (JSONException e) {
			DebugLog.log("LoginResponse parse " + e.getMessage());
			return null;
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	public int getUin() {
		return uin;
	}

	public String getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}
}
