/*
 * Holds one navigation argument, the "pageUrl" string, built from either a SavedStateHandle or a
 * Bundle. Both factories store an empty string when the key is absent and throw
 * IllegalArgumentException when the key is present but null. So getPageUrl on a factory-built
 * instance never returns null. Equality and hashing depend only on that value.
 */
package app.navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class WebViewFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by argument name; only "pageUrl" is ever stored, and a directly constructed
     * instance starts empty.
     */
    public final HashMap arguments = new HashMap();

    @NonNull
    public static WebViewFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        WebViewFragmentArgs __result = new WebViewFragmentArgs();
        if (savedStateHandle.contains("pageUrl")) {
            String pageUrl = (String) savedStateHandle.get("pageUrl");
            if (pageUrl == null) {
                throw new IllegalArgumentException(
                        "Argument \"pageUrl\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("pageUrl", pageUrl);
        } else {
            // Absence falls back to "" rather than null, matching the non-null contract on
            // getPageUrl.
            __result.arguments.put("pageUrl", "");
        }
        return __result;
    }

    @NonNull
    public static WebViewFragmentArgs fromBundle(@NonNull Bundle bundle) {
        WebViewFragmentArgs __result = new WebViewFragmentArgs();
        // The class loader is set before any read so parcelled values in the bundle can be
        // unmarshalled.
        bundle.setClassLoader(WebViewFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("pageUrl")) {
            String pageUrl;
            pageUrl = bundle.getString("pageUrl");
            if (pageUrl == null) {
                throw new IllegalArgumentException(
                        "Argument \"pageUrl\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("pageUrl", pageUrl);
        } else {
            __result.arguments.put("pageUrl", "");
        }
        return __result;
    }

    @NonNull
    public String getPageUrl() {
        return (String) arguments.get("pageUrl");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        WebViewFragmentArgs that = (WebViewFragmentArgs) object;
        // Key presence is compared first, so an empty instance never equals a factory-built one.
        if (arguments.containsKey("pageUrl") != that.arguments.containsKey("pageUrl")) {
            return false;
        }
        if (getPageUrl() != null ? !getPageUrl().equals(that.getPageUrl()) : that.getPageUrl() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getPageUrl() != null ? getPageUrl().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The printed label differs from this class's name.
        return "SRWebViewFragmentArgs{"
                + "pageUrl=" + getPageUrl()
                + "}";
    }
}
