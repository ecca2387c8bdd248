/*
 * Gives an activity lifecycle hooks that it calls from its own callbacks, plus a static
 * orientation lock. Between onCreate and onDestroy the activity is registered on the app's event
 * bus. onResume and onPause report to the app, and onCreate also copies saved cookies into the
 * WebView cookie store. The pref and app fields must be filled before any hook runs;
 * BasicActivityHelper_ does this when it builds an instance.
 */
package jp.obtarel.showroom.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import jp.obtarel.showroom.App;
import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.pref.Pref_;

public class BasicActivityHelper {

    public void onDestroy(Activity activity) {
        app.getBus().unregister(activity);
    }

    public void onCreate(Activity activity) {
        app.getBus().register(activity);

        CookieHelper_.getInstance_(App_.getInstance()).loadSavedCookie();
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
        app.onActivityResumed();
    }

    public void onPause(Activity activity) {
        app.onActivityPaused();
    }

    public void onStop(Activity activity) {
    }

    /**
     * Locking pins the orientation the screen shows now. For example, a display at ROTATION_270
     * requests reverse landscape, while ROTATION_0 or any other value falls to portrait.
     */
    public static void lockScreenOrientation(Activity activity, Boolean lock) {
        if (lock) {
            final Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            switch (display.getRotation()) {
                case Surface.ROTATION_90:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                default:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }
        } else {
            // Unlocking hands orientation back to the system.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    protected Pref_ pref;
    protected App app;
}
