/*
 * Keeps one shared login result for the process, created lazily under a lock. Each login
 * overwrites its fields, and toString renders them as a four-key JSON object. Null fields are left
 * out, and a JSON error falls back to Object's text.
 */
package cn.draritro.commonsdk.entry;

import org.json.JSONObject;

/**
 * The one login result of the process, handed to loginOnFinish as JSON.
 */
public class CommonBackLoginInfo {
    private static CommonBackLoginInfo instance;
    public String userId;
    public String userName;
    public String timestamp;
    public int statusCode;

    public static synchronized CommonBackLoginInfo getInstance() {
        if (instance == null) {
            instance = new CommonBackLoginInfo();
        }
        return instance;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("userId", userId).put("userName", userName).put("timestamp", timestamp)
                    .put("statusCode", statusCode).toString();
        } catch (Exception e) {
            return super.toString();
        }
    }
}
