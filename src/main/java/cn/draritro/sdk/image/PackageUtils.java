/*
 * Asks the package manager about another app by package name: whether it is installed, and its
 * version name and code.
 */
package cn.draritro.sdk.image;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

	public static boolean isInstalled(Context context, String pkg) {
		try {
			// Flags 0 fetch only basic package info; the lookup throwing is the only sign of
			// absence.
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * {versionName, versionCode}, or null when the package is not installed.
	 */
	public static String[] getVersionInfo(Context context, String pkg) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
			// The version code is returned as text, so code 42 gives "42".
			return new String[] { info.versionName, String.valueOf(info.versionCode) };
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
