/*
 * ApiClient is one shared client that sends the SDK's account, gift, game-list, logging and
 * aggregated-SDK reporting calls as HTTP POSTs and hands back the raw response text. Most business
 * methods follow one path: a fresh random string s is hashed and encoded into a key, Signer.sign
 * turns fields into the u and k values with that key, buildRequestUrl turns the HashMap into a
 * query string on the base API address, postRequest sends it with up to two attempts, and
 * readStream returns the body. initialize must run first, because it stores fromId and gameId in
 * static fields that every later signature and report reads. Login and password responses update
 * KkkService.currentUser and isLogin, and the user is then saved to external-storage files through
 * a queued task. Every call blocks on network I/O and may sleep between attempts, so callers
 * should run it off the UI thread.
 */
package cn.draritro.sdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import android.app.Activity;

import cn.draritro.commonsdk.CommonSdkProxy;
import cn.draritro.commonsdk.entry.CommonBackLoginInfo;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.util.PhoneInfoUtil;
import cn.draritro.sdk.KkkService;
import cn.draritro.sdk.task.TaskExecutor;
import cn.draritro.sdk.entry.GiftParser;
import cn.draritro.sdk.entry.LoginResponse;
import cn.draritro.sdk.entry.UserCredentials;
import cn.draritro.sdk.entry.UserInfo;
import cn.draritro.sdk.image.ClickStats;
import cn.draritro.sdk.image.DebugLog;
import cn.draritro.sdk.image.Digest;
import cn.draritro.sdk.image.DeviceUtils;
import cn.draritro.sdk.image.KeyCodec;
import cn.draritro.sdk.image.PackageUtils;
import cn.draritro.sdk.image.RandomUtil;
import cn.draritro.sdk.image.Signer;
import cn.draritro.sdk.image.UserInfoStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

	/**
	 * The single client. The Context given on the first getInstance call is kept, and contexts
	 * passed to later calls are ignored.
	 */
	private static ApiClient instance;

	/**
	 * Used for connectivity checks, preferences, the package name, config lookup and device
	 * queries in every request.
	 */
	Context context;

	/**
	 * Static and set only by initialize. Before that they are null, and string concatenation then
	 * writes the text null into signatures and parameters.
	 */
	private static String fromId;
	private static String gameId;

	private ApiClient(Context context) {
		this.context = context;
	}

	/**
	 * Created lazily on first use, so the first caller decides which Context the client holds.
	 */
	public static ApiClient getInstance(Context context) {
		if (instance == null) {
			instance = new ApiClient(context);
		}
		return instance;
	}

	/**
	 * 读流
	 */
	private String readStream(InputStream is) {
		// Returns null when the stream is null or reading fails, and otherwise the whole body.
		// Both the reader and the stream are closed in either case, so callers must not reuse the
		// stream.
		String result = null;
		StringBuilder sb = null;
		if (is != null) {
			sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			try {
				String line = null;
				while ((line = reader.readLine()) != null) {
					// readLine strips line terminators, so a body of "a", newline, "b" comes back
					// as "ab". JSON parsing is unaffected, but line structure is lost.
					sb.append(line);
				}
				result = sb.toString();
			} catch (Exception e) {
				// 读取失败时返回 null
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Query builder used only by sendLogAction. It adds sdk=a and version=2.2, which is older than
	 * the 3.3 the other builders send. Values are appended as they are, without URL encoding. Key
	 * order follows HashMap iteration rather than insertion order, so {x=1} may give
	 * ?version=2.2&x=1&sdk=a.
	 */
	private String buildUrl(String url, HashMap map) {
		map.put("sdk", "a");
		map.put("version", "2.2");
		if (map != null) {
			Iterator keys = map.keySet().iterator();
			StringBuffer sb = null;
			while (keys.hasNext()) {
				String key = (String) keys.next();
				Object value = map.get(key);
				if (sb == null) {
					sb = new StringBuffer();
					sb.append("?");
				} else {
					sb.append("&");
				}
				sb.append(key);
				sb.append("=");
				sb.append(value);
			}
			url += sb.toString();
		}
		return url;
	}

	private void saveUserAsync(final UserInfo user) {

		// The user is not written here. A SaveUserTask is queued on the shared TaskExecutor
		// instead.
		TaskExecutor.getInstance().execute(new SaveUserTask(this, user));

	}

	/**
	 * Shared by login and register. Global session state changes only when the response parses and
	 * its code is 0. A body that is not JSON, or that has no integer code, raises JSONException,
	 * and that exception leaves currentUser and isLogin untouched.
	 */
	private void handleLoginResponse(String resultData, String userName, String password, boolean rememberFlag) {
		try {
			if (resultData != null) {
				JSONObject object = new JSONObject(resultData);
				int code = object.getInt("code");
				if (code == 0) {
					LoginResponse loginResponse = LoginResponse.parse(resultData);
					UserInfo user = new UserInfo();
					user.sessionId = loginResponse.getSessionId();
					user.uin = loginResponse.getUin();
					user.uid = loginResponse.getUid();
					user.userName = loginResponse.getUserName();
					// The password is kept only when remembering is asked for. Otherwise the saved
					// user gets an empty password, which buildUserUrl later signs as it is.
					if (rememberFlag) {
						user.password = password;
					} else {
						user.password = "";
					}
					// Replaces the global user, and only then queues the save. The saved object is
					// the same instance later read by buildUserUrl and changePassword.
					KkkService.currentUser = user;
					KkkService.isLogin = true;
					// 全局的动作 置于此处
					saveUserAsync(KkkService.currentUser);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加充值组件的版本信息，未安装时使用默认值
	 */
	private void addVersionInfo(HashMap baseParam) {
		// The versionName and versionCode parameters describe the installed charge widget package.
		// When it is missing, or its name is empty, the defaults 1 and 1.0 are sent.
		boolean packageExist = PackageUtils.isInstalled(context, "cn.kkk5.charge.widget");
		if (!packageExist) {
			baseParam.put("versionCode", "1");
			baseParam.put("versionName", "1.0");
		} else {
			String[] infos = PackageUtils.getVersionInfo(context, "cn.kkk5.charge.widget");
			if (infos == null || TextUtils.isEmpty(infos[0])) {
				baseParam.put("versionCode", "1");
				baseParam.put("versionName", "1.0");
			} else {
				// Index 0 holds the version name and index 1 the version code, matching the keys
				// they are stored under.
				baseParam.put("versionName", infos[0]);
				baseParam.put("versionCode", infos[1]);
			}
		}
	}

	/**
	 * 用 # 拼接签名串
	 */
	private String buildSignString(String uid, String fromId, String gameId, String mobile, String timestamp) {
		// Joins the fields with # separators. For example, uid -1, fromId f, gameId g, mobile m
		// and timestamp 12345 give "-1#f#g#m#12345". A null part appears as the text null.
		StringBuilder sb = new StringBuilder();
		sb.append(uid)//
				.append("#").append(fromId)//
				.append("#").append(gameId)//
				.append("#").append(mobile)//
				.append("#").append(timestamp);
		return sb.toString();
	}

	/**
	 * 构建url
	 * 
	 * @param url
	 * @param map
	 * @return
	 */
	private String appendQueryParams(String url, HashMap map) {
		// Variant used by buildUserUrl for caller-supplied URLs. It adds version 3.3 and sdk=a.
		// The first separator is & when the URL already has a ? and ? otherwise, so "page?a=1"
		// becomes "page?a=1&u=...". A null value is appended as the text null.
		map.put("version", "3.3");
		map.put("sdk", "a");
		if (map != null) {
			Iterator keys = map.keySet().iterator();
			StringBuffer sb = null;
			while (keys.hasNext()) {
				String key = (String) keys.next();
				String value = (String) map.get(key);
				if (sb == null) {
					sb = new StringBuffer();
					if (url.contains("?")) {
						sb.append("&");
					} else {
						sb.append("?");
					}

				} else {
					sb.append("&");
				}
				sb.append(key);
				sb.append("=");
				sb.append(value);
			}
			url += sb.toString();
		}

		return url;
	}

	private String buildRequestUrl(HashMap map) {

		// Every request built here goes to this fixed base address. Only the query string differs
		// between calls, and it is mainly the ct and ac pair.
		String url = "http://api.sdk.example/";

		map.put("version", "3.3");
		map.put("sdk", "a");
		if (map != null) {
			Iterator keys = map.keySet().iterator();
			StringBuffer sb = null;
			while (keys.hasNext()) {
				String key = (String) keys.next();
				String value = (String) map.get(key);
				// Null or empty values become an empty string, so a missing field is sent as "k="
				// and not "k=null". Values are still not URL-encoded here, which is why callers
				// pass them through encode or URLEncoder first.
				if (TextUtils.isEmpty(value)) {// 判断value是否为null
					value = "";
				}
				if (sb == null) {
					sb = new StringBuffer();
					sb.append("?");
				} else {
					sb.append("&");
				}
				sb.append(key);
				sb.append("=");
				sb.append(value);
			}
			url += sb.toString();
		}
		return url;
	}

	/**
	 * Does nothing unless external storage is mounted. The same credentials, with the session id,
	 * are then written to two files: one under a directory named after the app package, and one at
	 * a fixed shared path under Android/data.
	 */
	void saveUserInfo(UserInfo userInfo) {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory() + File.separator
					+ this.context.getPackageName() + File.separator + "kkk_user_info.properties";
			UserCredentials userCredentials = new UserCredentials(userInfo.userName, userInfo.password);
			userCredentials.setSessionId(userInfo.sessionId);
			UserInfoStore userStore = UserInfoStore.getInstance(path);
			userStore.save(userCredentials, this.context);

			UserInfoStore userStoreAd = UserInfoStore.getInstance((Environment.getExternalStorageDirectory())
					+ "/Android/data/3kwan/" + "USER.DAT");
			userStoreAd.save(userCredentials, this.context);

		}
	}

	// ============真正的请求===================

	/**
	 * 是否有网络连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		// A network that is only connecting also counts as available. Only the absence of any
		// active network returns false.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isConnectedOrConnecting();
		}
		return false;
	}

	/**
	 * Returns the open response stream of the first attempt that gets HTTP 200. It returns null
	 * when there is no network, no client could be built, or both attempts fail. The caller owns
	 * the stream, and readStream closes it.
	 */
	private InputStream postRequest(String url, String jsonstr) {

		// 没有网络
		if (!isNetworkAvailable(context))
			return null;

		InputStream is = null;
		HttpClient httpClient = createHttpClient(context);
		if (httpClient == null)
			return null;
		HttpPost httpPost = new HttpPost(url);
		// The header is always text/html, even when the body is JSON, as it is in sendWindowLog,
		// sendEventLog and request.
		httpPost.setHeader("content-type", "text/html");

		// 创建请求的json参数
		if (jsonstr != null) {

			try {
				ByteArrayEntity entity = new ByteArrayEntity(jsonstr.getBytes());
				httpPost.setEntity(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		int retry = 0;
		// At most two attempts. A non-200 status or an I/O error moves on to the next attempt.
		final int retryCount = 2;
		while (retry < retryCount) {

			try {
				HttpResponse httpResponse = httpClient.execute(httpPost);
				StatusLine sl = httpResponse.getStatusLine();

				int statusCode = sl.getStatusCode();
				DebugLog.log("status == " + statusCode);

				if (statusCode == HttpStatus.SC_OK) {
					is = httpResponse.getEntity().getContent();
					break;
				}
			} catch (ClientProtocolException e) {

				DebugLog.log(e.getMessage());

			} catch (IOException e) {

				DebugLog.log(e.getMessage());
			}

			// The 2-second pause also follows the last failed attempt. A full failure therefore
			// costs about 4 seconds plus any connection timeouts before null is returned.
			retry += 1;
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {

			}

		}// end while

		return is;
	}

	/**
	 * 获取分辨率
	 * 
	 * @return
	 */
	private String getResolution() {
		// The larger dimension always comes first. A 720 by 1280 portrait screen and a 1280 by 720
		// landscape screen both give "1280x720".
		String resolution = null;
		if (KkkService.deviceInfo.screenHeight < KkkService.deviceInfo.screenWidth) {
			resolution = KkkService.deviceInfo.screenWidth + "x" + KkkService.deviceInfo.screenHeight;
		} else {
			resolution = KkkService.deviceInfo.screenHeight + "x" + KkkService.deviceInfo.screenWidth;
		}
		return resolution;
	}

	/**
	 * Returns null with no active network. Otherwise it prefers the network's extra info and falls
	 * back to the type name when that is empty.
	 */
	public static String getApnName(Context context) {
		String apnName = null;
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return null;
		}
		apnName = networkInfo.getExtraInfo();
		if (apnName == null || apnName.length() <= 0) {
			apnName = networkInfo.getTypeName();
		}
		return apnName;
	}

	/**
	 * Returns null when no network is active, which postRequest treats as a failure. Both paths
	 * use a 30-second connection timeout and a 30-second read timeout.
	 */
	private static HttpClient createHttpClient(Context context) {
		String apnName = getApnName(context);
		if (apnName == null) {
			return null;
		}
		final int timeOut = 30000;
		// For the listed APNs, requests go through a fixed proxy host on port 80, with a 100 KB
		// socket buffer and redirects on.
		if (isWapProxy(context)) {
			final HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, timeOut);
			HttpConnectionParams.setSoTimeout(params, timeOut);
			/* 指定默认的Socket缓存的尺寸，即设定100K. */
			HttpConnectionParams.setSocketBufferSize(params, 1024 * 100);
			HttpClientParams.setRedirecting(params, true);
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			return new DefaultHttpClient(params);
		} else {
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeOut);
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, timeOut);
			return httpClient;
		}
	}

	/**
	 * Compares the active network's extra info, ignoring case, against three APN names. A null
	 * extra info gives false.
	 */
	private static boolean isWapProxy(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		String apnName = connManager.getActiveNetworkInfo().getExtraInfo();
		if (apnName == null) {
			return false;
		}
		boolean is3GWap = "cmwap".equalsIgnoreCase(apnName) || "3gwap".equalsIgnoreCase(apnName)
				|| "uniwap".equalsIgnoreCase(apnName);
		return is3GWap;
	}

	/**
	 * 获取配置信息
	 * 
	 * @return
	 */
	public String getServiceInfo() {
		// The request is unsigned and sent to the URL from the service config, with no body.
		String result = null;
		String url = KkkService.getConfig(context).serviceInfoUrl;
		InputStream is = postRequest(url, null);
		if (is != null) {
			result = readStream(is);
			DebugLog.log("getServiceInfo " + result);
		}
		return result;

	}

	// ==================开始业务逻辑============================================
	public String buildAccountUrl(String accountUrl) {
		// Appends u, k and s with &, so accountUrl must already carry a query string. It reads
		// KkkService.currentUser.uin and the device package name, so a logged-in user and device
		// info are needed. u signs "uin|packageName" and k signs "fromId|gameId", both with the
		// key derived from s.
		String s = RandomUtil.randomAlphanumeric();
		String md5key = Digest.hash(s);
		// KEY
		String key = KeyCodec.encode(md5key);
		// AUTHO
		int uid = KkkService.currentUser.uin;
		String package_name = KkkService.deviceInfo.packageName;
		String author = uid + "|" + package_name;
		String u = Signer.sign(author, key);
		// SIGN
		String sign = fromId + "|" + gameId;
		String k = Signer.sign(sign, key);

		String requestUrl = accountUrl + "&u=" + u + "&k=" + k + "&s=" + s;
		DebugLog.log("AccountUrl" + requestUrl);
		return requestUrl;

	}

	/**
	 * 初始化
	 * 
	 * @param f_id
	 * @param g_id
	 * @return
	 */
	public String initialize(String f_id, String g_id) {

		// These static ids feed the signature of almost every later request, so any call made
		// before initialize signs "null|null".
		fromId = f_id;
		gameId = g_id;
		String result = null;
		// KEY
		String s = RandomUtil.randomAlphanumeric();
		String md5key = Digest.hash(s);
		String key = KeyCodec.encode(md5key);
		// SIGN
		String sign = f_id + "|" + g_id;
		String k = Signer.sign(sign, key);

		// 基本参数
		HashMap baseParam = new HashMap();
		baseParam.put("ct", "user");
		baseParam.put("ac", "init3");
		baseParam.put("k", k);
		baseParam.put("s", s);

		// Only initialize reports the charge widget version.
		addVersionInfo(baseParam);

		String sendUrl = buildRequestUrl(baseParam);
		DebugLog.log("init url = " + sendUrl);
		InputStream is = postRequest(sendUrl, null);
		if (is != null) {
			result = readStream(is);

			DebugLog.log("init result = " + result);
		}
		return result;
	}

	/**
	 * 注册
	 * 
	 * @param userName
	 * @param password
	 * @param code
	 * @return
	 */
	public String register(String userName, String password, String code) {

		String result = null;
		// KEY
		String s = RandomUtil.randomAlphanumeric();
		String md5key = Digest.hash(s);
		String key = KeyCodec.encode(md5key);
		// AUTHO
		String author = userName + "|" + password + "|" + code;
		String u = Signer.sign(author, key);
		// SIGN
		String sign = fromId + "|" + gameId;
		String k = Signer.sign(sign, key);

		// 基本参数
		HashMap baseParam = new HashMap();
		baseParam.put("ct", "user");
		baseParam.put("ac", "init_register");
		baseParam.put("u", u);
		baseParam.put("k", k);
		baseParam.put("s", s);
		String sendUrl = buildRequestUrl(baseParam);
		DebugLog.log("regist url = " + sendUrl);
		InputStream is = postRequest(sendUrl, null);
		if (is != null) {
			result = readStream(is);
			// Register always passes true for remembering, so after a successful registration the
			// password is kept and saved.
			handleLoginResponse(result, userName, password, true);
			DebugLog.log("regist result = " + result);
		}
		return result;
	}

	/**
	 * 修改密码
	 * 
	 * @param username
	 * @param oldPwd
	 * @param confirmPwd
	 * @param newPwd
	 * @return
	 */
	public String changePassword(String username, String oldPwd, String confirmPwd, String newPwd) {

		String result = null;
		// KEY
		String s = RandomUtil.randomAlphanumeric();
		String md5key = Digest.hash(s);
		String key = KeyCodec.encode(md5key);
		// AUTHO
		String author = oldPwd + "|" + username + "|" + confirmPwd + "|" + newPwd;
		String u = Signer.sign(author, key);
		// SIGN
		String sign = fromId + "|" + gameId;
		String k = Signer.sign(sign, key);

		// 基本参数
		HashMap baseParam = new HashMap();
		baseParam.put("ct", "user");
		baseParam.put("ac", "changepwd");

		baseParam.put("u", u);
		baseParam.put("k", k);
		baseParam.put("s", s);

		String sendUrl = buildRequestUrl(baseParam);
		DebugLog.log("changeWord url = " + sendUrl);
		InputStream is = postRequest(sendUrl, null);
		if (is != null) {
			result = readStream(is);

			if (result != null) {
				try {
					JSONObject object = new JSONObject(result);
					int code = object.getInt("code");
					// On success the in-memory password becomes the new one and is saved again, so
					// buildUserUrl then signs the new password. When no user is loaded, only the
					// response is returned.
					if (code == 0) {
						if (KkkService.currentUser != null) {
							KkkService.currentUser.password = newPwd;
							saveUserAsync(KkkService.currentUser);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A response that is not JSON returns here without the result being logged.
					// The returned value is still the raw text.
					return result;
				}
			}
			DebugLog.log("changeWord result = " + result);
		}
		return result;
	}

	/**
	 * 验证验正码是否正确
	 * 
	 * @param userName
	 * @param email
	 * @param code
	 * @param newPassWord
	 * @param conFirmPassWord
	 * @return
	 */
	public String checkCode(String userName, String email, String code, String newPassWord, String conFirmPassWord) {
		String result = null;
		// KEY
		String s = RandomUtil.randomAlphanumeric();
		String md5key = Digest.hash(s);
		String key = KeyCodec.encode(md5key);
		// AUTHO
		String author = email + "|" + userName + "|" + newPassWord + "|" + code + "|" + conFirmPassWord;
		String u = Signer.sign(author, key);

		// SIGN
		String sign = fromId + "|" + gameId;
		String k = Signer.sign(sign, key);

		HashMap baseParam = new HashMap();
		baseParam.put("ct", "user");
		baseParam.put("ac", "reset");

		baseParam.put("u", u);
		baseParam.put("k", k);
		baseParam.put("s", s);
		String sendUrl = buildRequestUrl(baseParam);
		DebugLog.log("CheckCode url = " + sendUrl);
		InputStream is = postRequest(sendUrl, null);
		if (is != null) {
			result = readStream(is);
			DebugLog.log("CheckCode result = " + result);
		}
		return result;
	}

	/**
	 * 登录
	 * 
	 * @param userName
	 * @param password
	 * @param rememberFlag
	 * @return
	 */
	public String login(String userName, String password, boolean rememberFlag) {

		String result = null;
		// KEY
		String s = RandomUtil.randomAlphanumeric();
		String md5key = Digest.hash(s);
		String key = KeyCodec.encode(md5key);
		// AUTHO
		String author = userName + "|" + password;
		String u = Signer.sign(author, key);
		// SIGN
		String sign = fromId + "|" + gameId;
		String k = Signer.sign(sign, key);

		// 基本参数
		HashMap baseParam = new HashMap();
		baseParam.put("ct", "user");
		baseParam.put("ac", "init_login");

		baseParam.put("u", u);
		baseParam.put("k", k);
		baseParam.put("s", s);
		String sendUrl = buildRequestUrl(baseParam);
		DebugLog.log("login url = " + sendUrl);
		InputStream is = postRequest(sendUrl, null);
		if (is != null) {
			result = readStream(is);
			handleLoginResponse(result, userName, password, rememberFlag);
			DebugLog.log("login result = " + result);
		}
		return result;
	}

	/***
	 * 获取礼包
	 * 
	 * @param url
	 * @param page
	 * @return
	 */
	public ArrayList getGiftData(String url, int page) {
		ArrayList result = null;
		// Returns null without a request unless a user with a non-empty uid is loaded.
		if (KkkService.currentUser == null || TextUtils.isEmpty(KkkService.currentUser.uid)) {
			return result;
		}
		// The uid and page are appended with &, so the given URL must already contain a query
		// string. The page number is sent as p.
		String requestUrl = url + "&uid=" + KkkService.currentUser.uid + "" + "&p=" + page;
		DebugLog.log("getGiftData url " + requestUrl);
		InputStream is = postRequest(requestUrl, null);
		if (is != null) {
			String json = readStream(is);
			DebugLog.log("getGiftData:" + json);
			// Mode 0 is passed to GiftParser here, while getGiftMy passes 1 for the same kind of
			// response.
			result = GiftParser.parse(json, 0);
		}
		return result;
	}

	/**
	 * 发送窗口展开的数据
	 * 
	 * @param type
	 *            窗口展开类型
	 */
	public void sendWindowLog(Context context, String type) {
		// Needs device info, because sysversion is read from it.
		if (KkkService.deviceInfo == null) {
			DebugLog.log("初始化数据为空");
			return;
		}

		long ts = System.currentTimeMillis();
		String timestamp = ts + "";
		// KEY
		StringBuffer temp = new StringBuffer();
		// The token is a hash of fromId, gameId and the current millisecond time joined by #, for
		// example "f#g#12345". The same timestamp string goes into the JSON body.
		temp.append(fromId).append("#").append(gameId).append("#").append(timestamp);
		String token = Digest.hash(temp.toString());
		HashMap baseParam = new HashMap();
		baseParam.put("ac", "window_log");
		baseParam.put("ct", "log");
		baseParam.put("k", token);

		JSONObject json = new JSONObject();
		try {
			json.put("ad_id", gameId);
			json.put("from_id", fromId);
			json.put("mobile", DeviceUtils.getMobile(context));
			json.put("phone_type", DeviceUtils.getPhoneType());
			json.put("operators", DeviceUtils.getOperatorName(context));
			json.put("net", DeviceUtils.getNetworkName(context));
			json.put("sysversion", KkkService.deviceInfo.sysVersion);
			json.put("has_sd", DeviceUtils.hasSdCard());
			json.put("screen", DeviceUtils.getScreenSize(context));
			json.put("type", type);
			json.put("timestamp", timestamp);
			json.put("version", "3.3");
			json.put("sdk", "a");

			// The only query parameters are ac, ct and k, plus the sdk and version that
			// buildRequestUrl adds. Everything else travels as the JSON body.
			String requestUrl = buildRequestUrl(baseParam);
			String requestData = json.toString();

			InputStream is = postRequest(requestUrl, requestData);
			String result = readStream(is);
			DebugLog.log("sendWindlog" + result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送事件日志
	 */
	public void sendEventLog(JSONArray datas) {
		JSONObject json = new JSONObject();
		try {
			json.put("data", datas);
			json.put("fromid", fromId);
			json.put("gameid", gameId);
			json.put("sdk", "a");
			json.put("version", "3.3");

			// The signature string joins the event count, the first event's time and "3.3" as
			// text. For 3 events whose first time is "100", the string is "3" + "100" + "3.3",
			// which is "31003.3", and that is then hashed.
			int num = datas.length();
			JSONObject jsonObject = datas.getJSONObject(0);
			String time = jsonObject.getString("time");

			String sign = Digest.hash(num + time + "3.3");
			json.put("k", sign);

			String url = "http://netlog.sdk.example//?ct=event_log&ac=event";
			String data = json.toString();
			// Posted to the fixed event-log address. The outcome is only logged, and nothing is
			// retried or cleared here.
			InputStream is = postRequest(url, data);
			if (is != null) {
				String result = readStream(is);

				DebugLog.log("sendEventLog " + result);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送个日志
	 * 
	 * @return
	 */
	public String sendLogAction() {
		// Returns null when device info is missing, when there are no stored events, or when the
		// second post fails. Otherwise it returns that post's response text.
		String result = null;
		if (KkkService.deviceInfo == null) {
			return null;
		}
		String random = RandomUtil.randomDigits();
		// 发送事件统计
		JSONArray events = ClickStats.getEventsJson(context);
		if (events.length() < 1) {
			return null;
		}

		// The same events are sent twice: first as a signed JSON envelope to the event log, then
		// as a plain array body with the device parameters below.
		sendEventLog(events);

		// sendLog
		HashMap param = new HashMap();
		// An empty device name becomes "none", and it is URL-encoded because buildUrl does not
		// encode.
		String device = TextUtils.isEmpty(KkkService.deviceInfo.device) ? "none" : KkkService.deviceInfo.device;
		param.put("device", URLEncoder.encode(device));
		param.put("system", KkkService.deviceInfo.sysVersion);
		param.put("resolution", getResolution());
		param.put("operators", KkkService.deviceInfo.operators);
		param.put("net", KkkService.deviceInfo.net);
		param.put("location", KkkService.deviceInfo.latitude + "," + KkkService.deviceInfo.longitude);
		param.put("utma", DeviceUtils.getUtma(context));
		param.put("from_id", fromId);
		param.put("game_id", gameId);
		param.put("st", KkkService.deviceInfo.startTime);
		// The end time is in seconds, from milliseconds divided by 1000.
		param.put("et", System.currentTimeMillis() / 1000 + "");
		param.put("platform", "android");
		param.put("rand", random);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// isnew is "1" while the "first" preference is false or missing, and "0" once it is true.
		boolean isNew = sp.getBoolean("first", false);
		if (!isNew) {
			param.put("isnew", "1");
		} else {
			param.put("isnew", "0");
		}

		String url = "http://log.sdk.example/";

		// This request alone uses buildUrl, so it carries version 2.2.
		String sendUrl = buildUrl(url, param);
		DebugLog.log("senLogAction url = " + sendUrl);

		String data = events.toString();
		InputStream is = postRequest(sendUrl, data);

		if (is == null) {
			result = null;
			return result;
		}
		result = readStream(is);
		if (result == null) {
			return result;
		}

		JSONObject json;
		try {
			json = new JSONObject(result);
			boolean state = json.getBoolean("state");
			// Stored events are cleared only when the server answers state true. A failed post, a
			// false state or a missing state key keeps them for the next call.
			if (state) {
				ClickStats.clearEvents(context);

				DebugLog.log("senLogAction clear");

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return result;

	}

	/**
	 * 发送数据统计
	 * 
	 * @param type
	 * @return
	 */
	public String sendAction(Context context, String type) {
		String mobileCode = DeviceUtils.getMobile(context);

		String phoneType = DeviceUtils.getPhoneType();
		// 运营商
		String operators = DeviceUtils.getOperator(context);
		// 网络方式
		String net = DeviceUtils.getNetType(context);
		// 系统版本号
		String version = DeviceUtils.getSystemVersion();
		// sdcard exist

		String sdcardExist = DeviceUtils.getSdCardState(context);
		// 获取uid
		String uid = "-1";
		// uid stays "-1" when no user with a uid is loaded.
		if (KkkService.currentUser != null && !TextUtils.isEmpty(KkkService.currentUser.uid)) {
			uid = KkkService.currentUser.uid;
		}
		// Type "3" always reports uid "-1", even when a user is logged in.
		if (type.equals("3")) {
			uid = "-1";
		}

		// 分辨率
		String resolution = DeviceUtils.getScreenSize(context);

		long ts = System.currentTimeMillis();
		String timestamp = ts + "";
		// KEY
		String author = buildSignString(uid, fromId, gameId, mobileCode, timestamp);
		// The token hashes uid, fromId, gameId, mobile and timestamp joined by #, in that order,
		// for example "-1#f#g#m#12345".
		String token = Digest.hash(author);

		// 基本参数
		HashMap baseParam = new HashMap();
		baseParam.put("ac", "basic");
		baseParam.put("ct", "log");
		baseParam.put("uid", uid);
		baseParam.put("from_id", fromId);
		baseParam.put("app_id", gameId);
		baseParam.put("mobile", mobileCode);
		// An empty phone type is sent as "none". It is URL-encoded because it can contain spaces.
		baseParam.put("phone_type", URLEncoder.encode(TextUtils.isEmpty(phoneType) ? "none" : phoneType));
		baseParam.put("operators", operators);
		baseParam.put("net", net);
		baseParam.put("sysversion", version);
		baseParam.put("has_sd", sdcardExist);
		baseParam.put("screen", resolution);
		baseParam.put("type", type);

		baseParam.put("timestamp", timestamp);
		baseParam.put("k", token);

		String requestUrl = buildRequestUrl(baseParam);
		DebugLog.log("senAction url = " + requestUrl);

		InputStream is = postRequest(requestUrl, null);
		String result = null;
		if (is != null) {
			result = readStream(is);
			DebugLog.log("senAction result = " + result);
		}

		return result;

	}

	/**
	 * 获取更多游戏
	 * 
	 * @return
	 */
	public String getMoreGame(String url) {
		String result = null;

		// KEY
		String s = RandomUtil.randomAlphanumeric();
		String md5key = Digest.hash(s);
		String key = KeyCodec.encode(md5key);
		// SIGN
		String sign = fromId + "|" + gameId + "|" + url;
		String k = Signer.sign(sign, key);

		// 基本参数
		HashMap baseParam = new HashMap();
		baseParam.put("ac", "app_list");
		baseParam.put("ct", "app");

		baseParam.put("k", k);
		baseParam.put("s", s);
		String sendUrl = buildRequestUrl(baseParam);
		DebugLog.log("getMoreGame url = " + sendUrl);
		InputStream is = postRequest(sendUrl, null);
		if (is != null) {
			result = readStream(is);
			DebugLog.log("getMoreGame result = " + result);
		}
		return result;
	}

	public String resetPassword(String userName, String email) {
		String result = null;
		// KEY
		String s = RandomUtil.randomAlphanumeric();
		String md5key = Digest.hash(s);
		String key = KeyCodec.encode(md5key);
		// AUTHO
		String author = userName + "|" + email;
		String u = Signer.sign(author, key);
		// SIGN
		String sign = fromId + "|" + gameId;
		String k = Signer.sign(sign, key);

		// 基本参数
		HashMap baseParam = new HashMap();
		baseParam.put("ct", "user");
		baseParam.put("ac", "resetpwd");

		baseParam.put("u", u);
		baseParam.put("k", k);
		baseParam.put("s", s);
		String sendUrl = buildRequestUrl(baseParam);
		DebugLog.log("resetPassWord url = " + sendUrl);
		InputStream is = postRequest(sendUrl, null);
		if (is != null) {
			result = readStream(is);
			DebugLog.log("resetPassWord result = " + result);
		}
		return result;
	}

	/**
	 * 获取验证码
	 * 
	 * @param userName
	 * @param email
	 * @param passWord
	 * @return
	 */
	public String getCode(String userName, String email, String passWord) {
		String result = null;
		// KEY
		String s = RandomUtil.randomAlphanumeric();
		String md5key = Digest.hash(s);
		String key = KeyCodec.encode(md5key);
		// AUTHO
		String author = email + "|" + userName + "|" + passWord;
		String u = Signer.sign(author, key);
		// SIGN
		String sign = fromId + "|" + gameId;
		String k = Signer.sign(sign, key);

		// 基本参数
		HashMap baseParam = new HashMap();
		baseParam.put("ct", "user");
		baseParam.put("ac", "sendyzm");

		baseParam.put("u", u);
		baseParam.put("k", k);
		baseParam.put("s", s);
		String sendUrl = buildRequestUrl(baseParam);
		DebugLog.log("getCode url = " + sendUrl);
		InputStream is = postRequest(sendUrl, null);
		if (is != null) {
			result = readStream(is);
			DebugLog.log("getCode result = " + result);
		}
		return result;
	}

	public ArrayList getGiftMy(String url, int page) {
		ArrayList result = null;
		if (KkkService.currentUser == null || TextUtils.isEmpty(KkkService.currentUser.uid)) {
			return result;
		}
		// As with getGiftData, the given URL must already contain a query string, and a loaded uid
		// is needed.
		String requestUrl = url + "&uid=" + KkkService.currentUser.uid + "" + "&p=" + page;

		DebugLog.log("getGiftMy url " + requestUrl);
		InputStream is = postRequest(requestUrl, null);
		if (is != null) {
			String json = readStream(is);
			DebugLog.log("json " + requestUrl);
			// Mode 1 selects the user's own gift list format in GiftParser.
			result = GiftParser.parse(json, 1);
		}
		return result;

	}

	public String getDetailGame(String id) {
		String result = null;
		// KEY
		String s = RandomUtil.randomAlphanumeric();
		String md5key = Digest.hash(s);
		String key = KeyCodec.encode(md5key);
		// SIGN
		String u = Signer.sign(id, key);
		// SIGN
		String sign = fromId + "|" + gameId + "|";// 注意!!!
		String k = Signer.sign(sign, key);

		// 基本参数
		HashMap baseParam = new HashMap();
		baseParam.put("ac", "app_detail");
		baseParam.put("ct", "app");

		baseParam.put("k", k);
		baseParam.put("s", s);
		baseParam.put("id", u);

		String sendUrl = buildRequestUrl(baseParam);
		DebugLog.log("getDetialGame url = " + sendUrl);
		InputStream is = postRequest(sendUrl, null);
		if (is != null) {
			result = readStream(is);
			DebugLog.log("getDetialGame result = " + result);
		}

		return result;

	}

	/**
	 * Needs a loaded uid even on the server-gift path, which does not send it.
	 */
	public String receiveGift(String id, int isMy) {
		// 获取uid
		if (KkkService.currentUser == null || TextUtils.isEmpty(KkkService.currentUser.uid)) {
			return null;
		}

		String result = null;

		String url = null;

		// isMy 1 builds the personal claim URL with uid and pid. Any other value builds the server
		// gift URL with only server_id.
		if (isMy == 1) {
			url = KkkService.getConfig(context).giftReceiveUrl + "&uid=" + KkkService.currentUser.uid + "" + "&pid=" + id;
		} else {
			url = KkkService.getConfig(context).serverGiftUrl + "&server_id=" + id;
		}

		DebugLog.log("reciveGift url " + url);
		InputStream is = postRequest(url, null);
		if (is != null) {
			result = readStream(is);
			DebugLog.log("reciveGift " + result);
		}

		return result;
	}

	public String buildUserUrl(String url) {

		// 获取uid
		if (KkkService.currentUser == null || TextUtils.isEmpty(KkkService.currentUser.uid)) {
			return url;
		}

		// 基本参数
		HashMap baseParam = new HashMap();

		String s = RandomUtil.randomAlphanumeric();
		String md5key = Digest.hash(s);
		String key = KeyCodec.encode(md5key);

		// Signs the stored user name and password. After a login without remembering, the password
		// part is empty.
		String author = KkkService.currentUser.userName + "|" + KkkService.currentUser.password;
		String u = Signer.sign(author, key);

		String sign = fromId + "|" + gameId;
		String k = Signer.sign(sign, key);

		baseParam.put("u", u);
		baseParam.put("k", k);
		baseParam.put("s", s);

		// Only builds the URL; no request is made.
		String requestUrl = appendQueryParams(url, baseParam);

		return requestUrl;
	}

	// ============聚合SDK的请求===================

	/**
	 * POST 请求，返回响应体；失败时返回 null
	 */
	private String post(String url, String data) {
		// Collapses "no response" and "unreadable body" into null.
		InputStream is = postRequest(url, data);
		return is == null ? null : readStream(is);
	}

	/**
	 * Null or empty values become "" and others are URL-encoded, because buildRequestUrl appends
	 * values as they are.
	 */
	private static String encode(String value) {
		return TextUtils.isEmpty(value) ? "" : URLEncoder.encode(value);
	}

	/**
	 * 激活上报，服务器返回 {"state":true}
	 */
	public String checkActiveState(String channelName) {
		// Unsigned. It sends the encoded channel name and the device mobile value.
		HashMap baseParam = new HashMap();
		baseParam.put("ct", "sdk");
		baseParam.put("ac", "active");
		baseParam.put("channel", encode(channelName));
		baseParam.put("mobile", DeviceUtils.getMobile(context));
		return post(buildRequestUrl(baseParam), null);
	}

	/**
	 * 以 JSON 提交参数
	 */
	public String request(String url, HashMap params) {
		// The URL is used as given, with no sdk or version parameters added. The map is sent as a
		// JSON object body.
		return post(url, new JSONObject(params).toString());
	}

	/**
	 * Shared by the role-entry and level-up reports, which differ only in the ac value. The uid
	 * comes from the aggregated login info, not from KkkService.currentUser, and data must not be
	 * null.
	 */
	private String reportRole(String action, CommonSdkExtendData data) {
		HashMap baseParam = new HashMap();
		baseParam.put("ct", "data");
		baseParam.put("ac", action);
		baseParam.put("channel", encode(CommonSdkProxy.channelName));
		baseParam.put("uid", encode(CommonBackLoginInfo.getInstance().userId));
		baseParam.put("role_id", encode(data.getRoleId()));
		baseParam.put("role_name", encode(data.getRoleName()));
		baseParam.put("role_level", encode(data.getRoleLevel()));
		baseParam.put("server_id", encode(data.getServerId()));
		baseParam.put("server_name", encode(data.getServerName()));
		return post(buildRequestUrl(baseParam), null);
	}

	/**
	 * 角色进入游戏
	 */
	public String reportRoleData(Activity activity, CommonSdkExtendData data) {
		// Reports with ac "role".
		return reportRole("role", data);
	}

	/**
	 * 角色升级
	 */
	public String reportLevelData(Activity activity, CommonSdkExtendData data) {
		// Reports with ac "level".
		return reportRole("level", data);
	}

	/**
	 * The numeric type is sent as its decimal text next to the encoded user id and channel.
	 */
	public String uploadUserId(String userId, int type, String channelName) {
		HashMap baseParam = new HashMap();
		baseParam.put("ct", "data");
		baseParam.put("ac", "uid");
		baseParam.put("uid", encode(userId));
		baseParam.put("type", type + "");
		baseParam.put("channel", encode(channelName));
		return post(buildRequestUrl(baseParam), null);
	}

	/**
	 * 下单：返回订单号；登录过期时为 "null"，失败时为空
	 */
	public String fetchOrder(CommonSdkChargeInfo chargeInfo) {
		// The uid and channel come from the aggregated login info and proxy. amount and rate are
		// sent as their Java string forms, and text fields are URL-encoded.
		HashMap baseParam = new HashMap();
		baseParam.put("ct", "pay");
		baseParam.put("ac", "order");
		baseParam.put("uid", encode(CommonBackLoginInfo.getInstance().userId));
		baseParam.put("channel", encode(CommonSdkProxy.channelName));
		baseParam.put("appid", encode(PhoneInfoUtil.getRealAppid(context)));
		baseParam.put("product_id", encode(chargeInfo.getProductId()));
		baseParam.put("product_name", encode(chargeInfo.getProductName()));
		baseParam.put("amount", chargeInfo.getAmount() + "");
		baseParam.put("server_id", encode(chargeInfo.getServerId()));
		baseParam.put("rate", chargeInfo.getRate() + "");
		return post(buildRequestUrl(baseParam), null);
	}

}
