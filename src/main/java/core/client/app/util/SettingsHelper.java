package core.client.app.util;

import android.app.Activity;

import app.util3.ThemeHelper;

public class SettingsHelper {

    /**
     * Applies the stored settings when the shell starts for the first time in the process.
     */
    public void onFirstLaunch(Activity activity) {
        ThemeHelper.applyTheme(activity);
    }
}
