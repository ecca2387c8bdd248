package core.client.app.startup;

import android.app.Activity;
import android.webkit.CookieSyncManager;

public final class ActivityInitializer {

    /**
     * Creates the cookie sync manager the shell starts and stops with its web views.
     */
    public static void setup(Activity activity) {
        CookieSyncManager.createInstance(activity);
    }
}
