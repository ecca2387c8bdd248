/*
 * Subclass of StartupTasks whose getInstance creates a new instance on every call and ignores the
 * context.
 */
package showroom.core.app.util;

import android.content.Context;

public final class StartupTasks_ extends StartupTasks {

    private StartupTasks_() {
    }

    public static StartupTasks_ getInstance(Context context) {
        return new StartupTasks_();
    }
}
