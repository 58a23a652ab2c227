/*
 * Reads the game's settings from manifest meta-data. The string getters return the trimmed value,
 * or an empty one when the key, the bundle or the package is missing. The numeric getters parse
 * that value and return -1 when it is not a number.
 */
package cn.draritro.commonsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the game's configuration from the <meta-data> of its AndroidManifest.xml.
 */
public class PhoneInfoUtil {
    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Any meta-data type is turned into text, so an integer the manifest holds as 7 reads
            // as "7".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value).trim();
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to look up the own package is treated the same as missing meta-data.
            return "";
        }
    }

    private static int getInt(Context context, String key) {
        try {
            // Missing and non-numeric values both end in NumberFormatException and give -1; a
            // stored "12" gives 12.
            return Integer.parseInt(getMetaData(context, key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The channel's platform id; -1 when it is missing. */
    public static int getplatformChanleId(Context context) {
        return getInt(context, "COMMONSDK_PLATFORM_ID");
    }

    public static String getAppIdSting(Context context) {
        return getMetaData(context, "COMMONSDK_APPID");
    }

    public static String getAppSecret(Context context) {
        return getMetaData(context, "COMMONSDK_APP_SECRET");
    }

    /** The game's own app id, put before the order id in the call-back info. */
    public static String getRealAppid(Context context) {
        return getMetaData(context, "COMMONSDK_REAL_APPID");
    }

    /** {appid, clientkey} from "appid|clientkey". */
    public static String[] getKeyId(Context context) {
        // The limit 2 splits only at the first bar: "a|b|c" gives {"a", "b|c"}.
        String[] keyId = getMetaData(context, "COMMONSDK_KEY_ID").split("\\|", 2);
        // With no bar the whole value becomes the appid and the clientkey is empty, so callers
        // always get two elements.
        return keyId.length == 2 ? keyId : new String[] {keyId[0], ""};
    }

    public static int getServiceID(Context context) {
        return getInt(context, "COMMONSDK_SERVICE_ID");
    }
}
