/*
 * Holds process-wide static state: the current user and login flag, a snapshot of device facts,
 * and one fixed set of service urls. start builds the device snapshot on the calling thread and
 * assigns it to deviceInfo before queuing the init request on the shared pool. The fields are
 * public and unsynchronized, so any class can read or replace them.
 */
package cn.draritro.sdk;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import cn.draritro.sdk.api.ApiClient;
import cn.draritro.sdk.entry.UserInfo;
import cn.draritro.sdk.image.DeviceUtils;
import cn.draritro.sdk.task.TaskExecutor;

/**
 * Global state of the 3K platform: the logged-in user, the device facts sent in logs, and the
 * service urls.
 */
public class KkkService {

	public static UserInfo currentUser;
	public static boolean isLogin;
	/**
	 * Null until start runs; each start replaces it with a new object.
	 */
	public static DeviceInfo deviceInfo;

	private static final Config config = new Config();

	public static class DeviceInfo {
		public int screenWidth;
		public int screenHeight;
		public String packageName;
		public String sysVersion;
		public String device;
		public String operators;
		public String net;
		public String latitude;
		public String longitude;
		/** seconds since the epoch, as text */
		public String startTime;
	}

	public static class Config {
		public String serviceInfoUrl = "http://api.sdk.example/?ct=app&ac=service_info";
		public String giftReceiveUrl = "http://api.sdk.example/?ct=gift&ac=receive";
		public String serverGiftUrl = "http://api.sdk.example/?ct=gift&ac=server";
	}

	/**
	 * The context is ignored; every caller gets the same Config object, so changing one of its
	 * urls changes it for all callers.
	 */
	public static Config getConfig(Context context) {
		return config;
	}

	/**
	 * Fills deviceInfo from the context, then sends the init request in the background.
	 */
	public static void start(final Context context, final String fromId, final String gameId) {
		// Filled in a local first and assigned to deviceInfo only after every field is set.
		DeviceInfo info = new DeviceInfo();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		info.screenWidth = metrics.widthPixels;
		info.screenHeight = metrics.heightPixels;
		info.packageName = context.getPackageName();
		info.sysVersion = Build.VERSION.RELEASE;
		info.device = Build.MODEL;
		info.operators = DeviceUtils.getOperator(context);
		info.net = DeviceUtils.getNetType(context);
		// Location is not read; both coordinates are sent as "0".
		info.latitude = "0";
		info.longitude = "0";
		// Integer division truncates milliseconds, so 1700000000999 ms becomes "1700000000".
		info.startTime = (System.currentTimeMillis() / 1000) + "";
		deviceInfo = info;

		// The init request runs on the shared pool, so start returns before it is sent.
		TaskExecutor.getInstance().execute(new Runnable() {
			public void run() {
				ApiClient.getInstance(context).initialize(fromId, gameId);
			}
		});
	}
}
