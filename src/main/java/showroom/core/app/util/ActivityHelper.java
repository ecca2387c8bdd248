package showroom.core.app.util;

import android.content.Context;

import app.di.AppContainer;

public final class ActivityHelper {

    /**
     * Makes sure the app's container exists before the entry activity uses it.
     */
    public static void init(Context context) {
        AppContainer.getOrCreate(context);
    }
}
