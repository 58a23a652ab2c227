/*
 * Reads a JSON string from msg.obj and, when its "state" field is true, saves "isAtive" as true in
 * the given preferences; a false state leaves the stored flag as it was.
 */
package cn.draritro.commonsdk;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class ActiveStateHandler extends Handler {
	final CommonSdkProxy proxy;
	final SharedPreferences preferences;

	ActiveStateHandler(CommonSdkProxy proxy,
			SharedPreferences preferences) {
		this.proxy = proxy;
		this.preferences = preferences;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			// Malformed JSON or a missing "state" key ends in the catch below and is only printed.
			JSONObject json = new JSONObject((String) msg.obj);
			boolean state = json.getBoolean("state");
			if (state) {
				SharedPreferences.Editor editor = this.preferences.edit();
				editor.putBoolean("isAtive", true);
				editor.commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
