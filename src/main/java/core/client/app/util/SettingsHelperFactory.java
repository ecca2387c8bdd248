/*
 * Creates a fresh SettingsHelper on each call; the activity is not passed to it.
 */
package core.client.app.util;

import android.app.Activity;

public final class SettingsHelperFactory {

    public static SettingsHelper create(Activity activity) {
        return new SettingsHelper();
    }
}
