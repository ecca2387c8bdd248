/*
 * Moves cookies between the WebView CookieManager and CookieStore for the current API host.
 * saveCookies writes raw cookie strings into CookieManager and merges the first name=value pair of
 * each into the store. pushCookies copies the stored map back into CookieManager. addCookieHeader
 * builds a Cookie header for native requests from what CookieManager holds.
 */
package app.net;

import android.webkit.CookieManager;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sync the web cookie store and the native one
 */
public class CookieSync {

    public final CookieStore cookieStore;

    public CookieSync(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    public final void appendCookie(StringBuilder builder, String key, String value) {
        builder.append(key).append("=").append(value).append("; ");
    }

    /**
     * Only URLs under the API base get a header. Any existing Cookie value is kept in front, then
     * each CookieManager pair is appended as "name=value; ", and a bare "flag" becomes "flag=; ".
     * The header is written even when CookieManager has nothing, leaving an empty string or the
     * old value plus the separator.
     */
    public void addCookieHeader(Map<String, String> headers, String url) {
        if (!url.startsWith(ServerConfig.getApiBaseUrl())) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (headers.containsKey("Cookie")) {
            builder.append(headers.get("Cookie")).append("; ");
        }

        String cookieString = CookieManager.getInstance().getCookie(url);
        if (cookieString != null) {
            String[] cookies = cookieString.split(";");
            for (String cookie : cookies) {
                // The split stops at the first '=', so "a=b=c" keeps the value "b=c".
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length > 0) {
                    if (kv.length < 2) {
                        appendCookie(builder, kv[0], "");
                    } else {
                        appendCookie(builder, kv[0], kv[1]);
                    }
                }
            }
        }
        headers.put("Cookie", builder.toString());
    }

    /**
     * Keeps only the first segment: "sid=abc; Path=/" gives name sid and value abc, and "sid"
     * alone gives an empty value.
     */
    public final NameValuePair parseCookie(String cookieValues) {
        String firstPairValues = cookieValues.split(";")[0];
        String[] pv = firstPairValues.split("=", 2);
        String key = pv[0];
        String value = pv.length > 1 ? pv[1] : "";
        return new BasicNameValuePair(key, value);
    }

    public void pushCookies() {
        Map<String, String> settings = cookieStore.loadCookies();
        CookieManager manager = CookieManager.getInstance();
        for (Map.Entry<String, String> entry : settings.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String target = ServerConfig.getApiBaseUrl();
            manager.setCookie(target, key + "=" + value);
        }
    }

    public void reloadCookies() {
        pushCookies();
    }

    public void setThirdPartyCookiesAllowed(WebView cookieView, boolean enabled) {
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptThirdPartyCookies(cookieView, enabled);
    }

    /**
     * Every cookie goes into CookieManager under the API base URL. mergeCookies checks path and
     * skips persisting when it lies outside that base.
     */
    public void saveCookies(List<String> cookieStrings, String path) {
        List<NameValuePair> cookies = new ArrayList<>();
        for (String cookieValues : cookieStrings) {
            CookieManager instance = CookieManager.getInstance();
            instance.setCookie(ServerConfig.getApiBaseUrl(), cookieValues);
            cookies.add(parseCookie(cookieValues));
        }
        cookieStore.mergeCookies(cookies, path);
    }
}
