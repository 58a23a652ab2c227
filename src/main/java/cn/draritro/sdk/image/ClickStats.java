/*
 * Counts clicks per named event in a private preferences file. Each record raises a per-name
 * counter and, on the first click only, stores the time in milliseconds. The report walks a fixed
 * list of event names and turns those with a nonzero count into JSON objects. Clearing wipes the
 * whole file, so counts and first times start over.
 */
package cn.draritro.sdk.image;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单击统计
 */
public class ClickStats {
    /**
     * All three methods go through this private file named "log", so clearEvents removes every key
     * in it, not only the click keys.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("log", Context.MODE_PRIVATE);
    }

    /**
     * Only names in this list are reported; recordEvent accepts any name, but counts stored under
     * other names are never read back here.
     */
    private static String[] eventNames = {
            "浮标点击",
            "账户(浮标)点击",
            "客服(浮标)点击",
            "礼包(浮标)点击",
            "论坛(浮标)点击",
            "攻略(浮标)点击",
            "账户(视图)点击",
            "客服(视图)点击",
            "礼包(视图)点击",
            "论坛(视图)点击",
            "攻略(视图)点击"
        };

    public static void recordEvent(Context context, String name) {        
        SharedPreferences prefs = getPrefs(context);
        // The "is" flag defaults to true, so only the first call for a name enters this block,
        // until clearEvents brings the default back.
        if (prefs.getBoolean("is" + name, true)) {
            long time = System.currentTimeMillis();
            String timeString = time + "";

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("is" + name, false);
            editor.putString(name + "time", timeString);// 首次点击时间
            editor.commit();
        }

        // Example: three calls for the same name leave times at 3 and time at the first call's
        // milliseconds.
        int times = prefs.getInt(name + "times", 0); // 多次敲击之后的累计点击次数
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(name + "times", times + 1);
        editor.commit();
    }

    public static JSONArray getEventsJson(Context context) {
        SharedPreferences prefs = getPrefs(context);
        JSONArray events = new JSONArray();
        for (int i = 0; i < eventNames.length; i++) {
            int times = prefs.getInt(eventNames[i] + "times", 0);
            if (times == 0) {
                continue;
            }

            JSONObject item = new JSONObject();
            try {
                String time = prefs.getString(eventNames[i] + "time", "");
                // The name is URL-encoded with the platform's default charset because it holds
                // non-ASCII text; time is an empty string if no first time was stored.
                item.put("name", URLEncoder.encode(eventNames[i]));
                item.put("time", time);
                item.put("acc", times);
                events.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return events;
    }

    public static void clearEvents(Context context) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }
}
