package core.client.app.data;

import android.os.SystemClock;

/**
 * The user's session in the app; it knows when the shell was last resumed.
 */
public final class AppSession {

    private static final AppSession INSTANCE = new AppSession();

    private long lastResumedAt;

    public static AppSession getInstance() {
        return INSTANCE;
    }

    public void notifyResumed() {
        lastResumedAt = SystemClock.elapsedRealtime();
    }
}
