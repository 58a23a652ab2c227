/*
 * Gathers device facts as strings for request parameters, reading secure settings, telephony,
 * storage state, display metrics and the network name from ApiClient. Each getter reads fresh
 * values except getUtma, which keeps a random id in private preferences so later calls, even after
 * a restart, return the same value.
 */
package cn.draritro.sdk.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.draritro.sdk.api.ApiClient;

import java.util.UUID;

/**
 * Device facts sent with the statistics requests. Missing values come back as "none".
 */
public class DeviceUtils {

	public static String getMobile(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The Android id from secure settings, or "none" when it is null.
		return id == null ? "none" : id;
	}

	public static String getPhoneType() {
		return Build.MODEL;
	}

	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// With no telephony service the operator is treated as missing.
		String name = tm == null ? null : tm.getNetworkOperatorName();
		// Null and empty operator names both become "none".
		return TextUtils.isEmpty(name) ? "none" : name;
	}

	public static String getOperatorName(Context context) {
		return getOperator(context);
	}

	public static String getNetType(Context context) {
		// Only null becomes "none"; any other name, even an empty one, is passed through.
		String apn = ApiClient.getApnName(context);
		return apn == null ? "none" : apn;
	}

	public static String getNetworkName(Context context) {
		return getNetType(context);
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static boolean hasSdCard() {
		// Only the fully mounted state counts; a read-only mount reports a different state and
		// gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** "1" when external storage is mounted, else "0". */
	public static String getSdCardState(Context context) {
		return hasSdCard() ? "1" : "0";
	}

	/** "WxH" in pixels. */
	public static String getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// For example, 1080 by 1920 pixels gives "1080x1920".
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/**
	 * An id for this install: made once, then read back from the preferences file "kkk_device".
	 */
	public static synchronized String getUtma(Context context) {
		// Static synchronized locks the class, so two first calls cannot each make and store a
		// different id.
		SharedPreferences sp = context.getSharedPreferences("kkk_device", Context.MODE_PRIVATE);
		String utma = sp.getString("utma", null);
		// An empty stored value is also replaced with a new id.
		if (TextUtils.isEmpty(utma)) {
			// A random UUID with its dashes removed, 32 hex characters.
			utma = UUID.randomUUID().toString().replace("-", "");
			// commit writes synchronously, so the id is on disk before it is returned.
			sp.edit().putString("utma", utma).commit();
		}
		return utma;
	}
}
