/*
 * Builds a new FacebookLoginHelper on each call, so the instances never share Twitter connect
 * state.
 */
package core.client.app.util;

import android.app.Activity;

public final class ActivityHelper {

    public static FacebookLoginHelper getLoginHelper(Activity activity) {
        return new FacebookLoginHelper();
    }
}
