package cn.draritro.sdk.entry;

import cn.draritro.sdk.image.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftParser {

	/**
	 * One HashMap of String per entry of "data" (id, name, content, and code when type is 1, the
	 * user's own gifts). Null when json is null or unreadable or code is not 0.
	 */
	public static ArrayList parse(String json, int type) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			if (object.getInt("code") != 0) {
				return null;
			}
			JSONArray data = object.getJSONArray("data");
			ArrayList list = new ArrayList();
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				HashMap map = new HashMap();
				map.put("id", item.optString("id"));
				map.put("name", item.optString("name"));
				map.put("content", item.optString("content"));
				if (type == 1) {
					map.put("code", item.optString("code"));
				}
				list.add(map);
			}
			return list;
		} catch (JSONException e) {
			DebugLog.log("GiftParser parse " + e.getMessage());
			return null;
		}
	}
}
