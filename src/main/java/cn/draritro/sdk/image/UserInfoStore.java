/*
 * Saves a user's name, password and session id as a Java properties file at a given path.
 * getInstance returns one store per path from a static map, so callers saving to the same path
 * share one lock and their writes do not interleave.
 */
package cn.draritro.sdk.image;

import android.content.Context;

import cn.draritro.sdk.entry.UserCredentials;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Keeps the last user in a properties file (userName, password, sessionId); one store per path.
 */
public class UserInfoStore {

	/**
	 * Keyed by the path string; nothing ever removes an entry.
	 */
	private static final HashMap stores = new HashMap();

	private final String path;

	private UserInfoStore(String path) {
		this.path = path;
	}

	public static synchronized UserInfoStore getInstance(String path) {
		UserInfoStore store = (UserInfoStore) stores.get(path);
		if (store == null) {
			store = new UserInfoStore(path);
			stores.put(path, store);
		}
		return store;
	}

	/**
	 * Overwrites the file, creating its folders. Failures are logged, not thrown.
	 */
	public synchronized void save(UserCredentials credentials, Context context) {
		Properties props = new Properties();
		// Null fields are stored as empty values, because Properties rejects null.
		props.setProperty("userName", valueOf(credentials.getUserName()));
		props.setProperty("password", valueOf(credentials.getPassword()));
		props.setProperty("sessionId", valueOf(credentials.getSessionId()));

		OutputStream out = null;
		try {
			File file = new File(path);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				// The mkdirs result is not checked; if it fails, opening the stream below throws
				// and the error is logged.
				parent.mkdirs();
			}
			// Opening the stream truncates the old file, so the new properties replace it
			// entirely.
			out = new FileOutputStream(file);
			// A null comment leaves only the timestamp header line above the three entries.
			props.store(out, null);
		} catch (IOException e) {
			DebugLog.log("UserInfoStore save " + path + ": " + e.getMessage());
		} finally {
			if (out != null) {
				try {
					// Closed in finally so the file handle is released even when store throws.
					out.close();
				} catch (IOException e) {
					DebugLog.log("UserInfoStore close " + e.getMessage());
				}
			}
		}
	}

	private static String valueOf(String s) {
		return s == null ? "" : s;
	}
}
