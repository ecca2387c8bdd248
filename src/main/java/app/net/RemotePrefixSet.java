/*
 * Holds a set of URL prefixes read from Firebase Remote Config. A subclass names the key, and the
 * value there is a JSON array of strings. The constructor loads the set once, getPrefixes reloads
 * while the set is empty, and matchesPrefix tests a URL against the entries held.
 */
package app.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.HashSet;

import analytics.AppLogger;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public abstract class RemotePrefixSet {

    public final HashSet<String> prefixes = new HashSet<>();

    /**
     * The abstract getPrefixKey is called here, before the subclass's own fields are initialized,
     * so the key must not depend on them.
     */
    public RemotePrefixSet() {
        loadPrefixes();
    }

    public abstract String getPrefixKey();

    public boolean matchesPrefix(String url) {
        if (url == null) {
            return false;
        }
        // This reads the field directly, so it sees an empty set if the first load failed, whereas
        // getPrefixes retries the load.
        for (String prefix : prefixes) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public boolean isUnavailable() {
        if (FirebaseRemoteConfig.getInstance().getInfo().getLastFetchStatus() == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS) {
            return true;
        }
        return false;
    }

    @NonNull
    public HashSet<String> getPrefixes() {
        if (prefixes.isEmpty()) {
            loadPrefixes();
        }
        return prefixes;
    }

    public void loadPrefixes() {
        String key = getPrefixKey();
        FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
        if (remote != null) {
            String jsonValues = remote.getString(key);
            if (!TextUtils.isEmpty(jsonValues)) {
                Gson gson = new Gson();
                try {
                    // Nothing here removes entries, so a reload only adds to the set. A malformed
                    // array or non-string item logs the key and keeps whatever was added before
                    // the failure.
                    JsonArray array = gson.fromJson(jsonValues, JsonArray.class);
                    for (int i = 0; i < array.size(); i++) {
                        prefixes.add(array.get(i).getAsString());
                    }
                } catch (Exception ex) {
                    AppLogger.logObject("Unable to parse value of " + key);
                }
            }
        }
    }

}
