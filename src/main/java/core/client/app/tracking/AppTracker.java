package core.client.app.tracking;

import android.app.Activity;

import analytics.AppLogger;

public final class AppTracker {

    /**
     * Reports the shell's screen to analytics when it is created.
     */
    public static void init(Activity activity) {
        AppLogger.logScreenView(activity.getClass().getSimpleName());
    }
}
