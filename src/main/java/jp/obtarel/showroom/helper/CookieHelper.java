/*
 * Keeps the WebView cookie store aligned with the app's cookie repository for the server URL.
 * prepare should run first: it creates and starts CookieSyncManager, which syncCookieManager later
 * calls sync on. It then loads repository cookies into CookieManager and moves the pairs held in
 * preferences into the repository. Because migration runs after the load, migrated pairs reach
 * CookieManager on a later loadSavedCookie call.
 */
package jp.obtarel.showroom.helper;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.net.CookieRepository_;
import jp.obtarel.showroom.net.ServerConfig;
import jp.obtarel.showroom.pref.CookiePref_;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CookieHelper {

    public void prepare(Context context) {
        // CookieSyncManagerを作成
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();

        // Uses a fresh CookieHelper_ instance rather than this one.
        CookieHelper_.getInstance_(App_.getInstance()).loadSavedCookie();

        migrateForVersion3_2();
    }

    public void loadSavedCookie() {

        CookieManager cookieManager = CookieManager.getInstance();
        Map<String, String> cookies = CookieRepository_.getInstance_(App_.getInstance()).getCookies();
        Iterator<Map.Entry<String,String>> it = cookies.entrySet().iterator();
        while (it.hasNext()) {
            final Map.Entry<String, String> entry = it.next();
            // An entry such as key "sid" with value "abc" becomes the cookie string "sid=abc", set
            // against the server URL.
            String value = entry.getKey() + "=" + entry.getValue();
            cookieManager.setCookie(ServerConfig.getServerURL(), value);
        }
    }

    public void syncCookieManager(List<NameValuePair> pairs) {
        CookieManager cookieManager = CookieManager.getInstance();
        for (NameValuePair pair : pairs) {
            cookieManager.setCookie(ServerConfig.getServerURL(), pair.getName() + "=" + pair.getValue());
        }
        // Needs the CookieSyncManager instance that prepare created.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Moves cookies kept in preferences into the cookie repository.
     */
    private void migrateForVersion3_2() {
        List<NameValuePair> pairs = new ArrayList<>();

        // Parse cookie
        String cookie = pref.f().get();
        if (!cookie.isEmpty()) {
            // Each preference holds one "name=value" pair. The split stops at the first '=', so
            // the value keeps any further '=' characters.
            String[] values = cookie.split("=", 2);
            pairs.add(new BasicNameValuePair(values[0], values[1]));
        }
        String sr = pref.srId().get();
        if (!sr.isEmpty()) {
            String[] values = sr.split("=", 2);
            pairs.add(new BasicNameValuePair(values[0], values[1]));
        }

        // The repository is updated only when at least one pair was found, and both preference
        // values are removed after that update. Later prepare calls therefore find empty values
        // and skip migration.
        if (pairs.size() > 0) {
            // Convert preferences to saved cookie
            CookieRepository_.getInstance_(App_.getInstance()).updateCookies(pairs, ServerConfig.getServerURL());

            pref.f().remove();
            pref.srId().remove();
        }
    }

    protected CookiePref_ pref;
    protected App app;
}
