/*
 * Persists cookies as a JSON object of name to value inside CookiePref, using the App's Jackson
 * ObjectMapper. mergeCookies is the write path: it loads the stored map, overlays new pairs and
 * saves the serialized result. It ignores target URLs outside the current API base.
 */
package app.net;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.pref.CookiePref;

import org.apache.http.NameValuePair;

public class CookieStore {

    public App app;
    public CookiePref cookiePref;

    public CookieStore(Context context, CookiePref cookiePref) {
        // The context must be the App instance itself, or this cast throws ClassCastException.
        app = (App) context;
        this.cookiePref = cookiePref;
    }

    public final Map<String, String> parseCookieMap(String json) {
        try {
            TypeFactory typeFactory = app.getObjectMapper().getTypeFactory();
            JavaType type = typeFactory.constructParametricType(Map.class, String.class, String.class);
            // Jackson errors are rethrown unchecked, so a stored value that doesn't parse makes
            // loadCookies throw.
            return app.getObjectMapper().readValue(json, type);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public Map<String, String> loadCookies() {
        String json = cookiePref.cookie().get();
        return parseCookieMap(json);
    }

    public final String serializeCookies(Map<String, String> cookies) {
        try {
            return app.getObjectMapper().writeValueAsString(cookies);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    public void mergeCookies(List<NameValuePair> nv, String targetUrl) {
        if (!targetUrl.startsWith(ServerConfig.getApiBaseUrl())) {
            return;
        }
        // New values overwrite stored entries with the same name, and all other stored entries are
        // kept.
        Map<String, String> store = loadCookies();
        for (NameValuePair pair : nv) {
            store.put(pair.getName(), pair.getValue());
        }
        String serialized = serializeCookies(store);
        cookiePref.cookie().put(serialized);
    }
}
