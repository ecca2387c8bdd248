/*
 * Resolves which backend server the app talks to and holds debug switches, all through static
 * methods. A server index from the default shared preferences, defaulting to a resource integer,
 * selects matching entries from the URL, Basic-auth user and password resource arrays. A mock URL
 * set in memory overrides only the URL. The Weinre prefix and inspector flag live in a separate
 * "Setting" preferences file.
 */
package jp.obtarel.showroom.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.R;

public class ServerConfig{
	private static final String ServerIndexKey = "SR_SERVER_INDEX";
	/**
	 * When non-null it replaces the resource URL in getServerURL, but the auth getters still use
	 * the stored index.
	 */
	private static String mockUrl;

	private static final String KEY_WEINRE = "SR_WEINRE";
	private static String sWeinreUrlPrefix;
	private static final String KEY_INSPECTOR = "SR_INSPECTOR";

	public static String[] getServerURLs() {
		Resources res = App_.getInstance().getApplicationContext().getResources();
		return res.getStringArray(R.array.sr_urls);
	}

	public static int getCurrentServerIndex() {
		Resources res = App_.getInstance().getApplicationContext().getResources();
		int defaultServer = res.getInteger(R.integer.default_server);
		try{
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App_.getInstance());
			// Any exception while reading preferences falls back to the resource default rather
			// than failing.
			return sp.getInt(ServerIndexKey, defaultServer);
		} catch(Exception e) {
			// Do nothing
		}
		return defaultServer;
	}

	public static String getServerURL() {
		if (mockUrl != null) {
			return mockUrl;
		}
		Resources res = App_.getInstance().getApplicationContext().getResources();
		String[] srUrls = res.getStringArray(R.array.sr_urls);
		// The sr_urls, sr_auth_users and sr_auth_passwords arrays are indexed by the same value,
		// so they must list the servers in the same order; an index at or past an array's length
		// throws.
		return srUrls[getCurrentServerIndex()];
	}

	public static void setMockUrl(String url) {
		ServerConfig.mockUrl = url;
	}

	public static String getBasicAuthUser() {
		Resources res = App_.getInstance().getResources();
		String[] srUrls = res.getStringArray(R.array.sr_auth_users);
		return srUrls[getCurrentServerIndex()];
	}

	public static String getBasicAuthPassword() {
		Resources res = App_.getInstance().getApplicationContext().getResources();
		String[] srUrls = res.getStringArray(R.array.sr_auth_passwords);
		return srUrls[getCurrentServerIndex()];
	}

	public static void setServer(int idx) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App_.getInstance());
		SharedPreferences.Editor spe = sp.edit();
		spe.putInt(ServerIndexKey, idx);
		// apply() writes asynchronously, but the in-memory preferences update at once, so
		// getCurrentServerIndex sees the new index immediately.
		spe.apply();
	}

	public static SharedPreferences getSettingPreferences() {
		return App_.getInstance().getSharedPreferences("Setting", Context.MODE_PRIVATE);
	}

	public static String getWeinreUrlPrefix() {
		// Returns the stored prefix, falling back to the in-memory field when nothing is stored.
		return getSettingPreferences().getString(KEY_WEINRE, sWeinreUrlPrefix);
	}

	public static String getWeinreBookmarklet() {
		// Depends only on the in-memory field, which is set by setWeinreUrlPrefix; the stored
		// preference is not consulted here.
		if (sWeinreUrlPrefix == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("javascript:");
		// The script creates a script element whose src is the prefix followed by
		// /target/target-script-min.js#anonymous, appends it to the body, and ends with void(0) so
		// loading the URL does not replace the page.
		sb.append("(function(e){");
		sb.append("e.setAttribute(\"src\",\"");
		sb.append(sWeinreUrlPrefix);
		sb.append("/target/target-script-min.js#anonymous\");");
		sb.append("document.getElementsByTagName(\"body\")[0].appendChild(e);");
		sb.append("})(document.createElement(\"script\"));void(0);");
		return sb.toString();
	}

	public static void setWeinreUrlPrefix(String url) {
		// Null and empty both clear the setting, removing both the field and the stored key;
		// commit() writes synchronously.
		if (url != null && url.length() > 0) {
			sWeinreUrlPrefix = url;
			getSettingPreferences().edit().putString(KEY_WEINRE, url).commit();
		} else {
			sWeinreUrlPrefix = null;
			getSettingPreferences().edit().remove(KEY_WEINRE).commit();
		}
	}

	public static boolean getEnableInspector() {
		return getSettingPreferences().getBoolean(KEY_INSPECTOR, false);
	}

	public static void setEnableInspector(boolean b) {
		SharedPreferences sp = getSettingPreferences();
		sp.edit().putBoolean(KEY_INSPECTOR, b).commit();
	}
}
