/*
 * Persists cookies as a JSON-encoded name-to-value map in a preference and mirrors changes into
 * the WebView CookieManager, acting only for URLs that start with the server URL. Incoming
 * Set-Cookie values pass through extractCookies into updateCookies, which merges them into the
 * stored map. addCookieHeader builds the outgoing Cookie header from CookieManager. The pref and
 * app fields must be filled, as CookieRepository_ does, before any stored-map method runs.
 */
package jp.obtarel.showroom.net;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.helper.CookieHelper_;
import jp.obtarel.showroom.pref.CookiePref_;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Cookieをプリファレンスに保存し、CookieManagerと同期する
 */
public class CookieRepository {
	public static final String COOKIE_KEY = "Cookie";

	public static final String SET_COOKIE_KEY = "Set-Cookie";

	public static NameValuePair extractCookieNameValue(String cookie) {
		// Only the first cookie's name and value are kept: attributes are dropped, and a value
		// containing "=" stays whole, so "id=a=b; Path=/" gives name "id" and value "a=b". The
		// part before ";" must contain "=", or kvp[1] throws.
		String cookieKVP = cookie.split(";")[0];
		String[] kvp = cookieKVP.split("=", 2);
		String key = kvp[0];
		String value = kvp[1];
		return new BasicNameValuePair(key, value);
	}

	CookiePref_ pref;

	App app;

	public static StringBuilder appendCookie(StringBuilder sb, String key, String value) {
		// Each pair ends with "; ", so appending a=1 and then b=2 yields "a=1; b=2; ".
		return sb.append(key).append("=").append(value).append("; ");
	}

	/**
	 * レスポンスヘッダのSet-Cookieからクッキー値を取得する
	 * @param headers
	 * @param target
	 */
	public void extractCookies(Map<String, String> headers, String target) {
		extractCookies(headers.get(SET_COOKIE_KEY), target);
	}

	public void extractCookies(String cookieString, String target) {
		if (cookieString == null || cookieString.isEmpty()) return;

		NameValuePair cookie = extractCookieNameValue(cookieString);
		List<NameValuePair> cookies = new ArrayList<NameValuePair>();
		cookies.add(cookie);
		updateCookies(cookies, target);
	}

	/**
	 * サーバURLへのリクエストにのみクッキーヘッダを付与する
	 * @param headers
	 * @param target
	 */
	public void addCookieHeader(Map<String, String> headers, String target) {

		if (!target.startsWith(ServerConfig.getServerURL())) return;

		CookieSyncManager.getInstance().sync();
		StringBuilder sb = new StringBuilder();

		if (headers.containsKey(COOKIE_KEY)) {
			// An existing Cookie header is kept first. With "x=1" already set and the manager
			// holding "a=1; b=2", the header becomes "x=1; a=1; b=2; ".
			sb.append(headers.get(COOKIE_KEY)).append("; ");
		}

		String cookieManagerString = CookieManager.getInstance().getCookie(target);
		if (cookieManagerString != null) {
			for (String cookieString : cookieManagerString.split(";")) {
				String[] kvp = cookieString.trim().split("=", 2);
				appendCookie(sb, kvp[0], kvp[1]);
			}
		}

		headers.put(COOKIE_KEY, sb.toString());
	}

	public Map<String, String> getCookies() {
		return deserialize(pref.cookie().get());
	}

	/**
	 * プリファレンスに保存したクッキーを更新し、CookieManagerにも反映する
	 * @param namevaluepairs
	 * @param target
	 */
	public void updateCookies(List<NameValuePair> namevaluepairs, String target) {
		if (!target.startsWith(ServerConfig.getServerURL())) return;

		Map<String, String> cookies = getCookies();

		for (NameValuePair namevaluepair : namevaluepairs) {
			// Later pairs overwrite stored values with the same name, and the whole map is then
			// written back.
			cookies.put(namevaluepair.getName(), namevaluepair.getValue());
		}

		pref.cookie().put(serialize(cookies));

		CookieHelper_.getInstance_(App_.getInstance()).syncCookieManager(namevaluepairs);
	}

	private String serialize(Map<String, String> cookies) {
		try {
			return app.getMapper().writeValueAsString(cookies);
		} catch (JsonProcessingException e) {
			throw new RuntimeException(e);
		}
	}

	private Map<String, String> deserialize(String cookies) {
		try {
			JavaType type = app.getMapper().getTypeFactory().constructParametricType(Map.class, String.class, String.class);
			return app.getMapper().readValue(cookies, type);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
