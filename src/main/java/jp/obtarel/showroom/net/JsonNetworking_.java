/*
 * Lazily creates one process-wide JsonNetworking_, keeps the application context, and wires in the
 * App instance and the CookieRepository_ singleton before the first caller gets the instance.
 */
package jp.obtarel.showroom.net;

import android.content.Context;

import jp.obtarel.showroom.App_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JsonNetworking_ extends JsonNetworking {
    private static JsonNetworking_ instance_;
    private Context context_;

    private JsonNetworking_(Context context) {
        context_ = context;
    }

    public static JsonNetworking_ getInstance_(Context context) {
        if (instance_ == null) {
            // The value from OnViewChangedNotifier.replaceNotifier(null) is handed back to OnViewChangedNotifier.replaceNotifier once init_ has run.
            OnViewChangedNotifier saveContextReference = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new JsonNetworking_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(saveContextReference);
        }
        return instance_;
    }

    /**
     * Sets app before the instance is returned, because send and getApi read it.
     */
    private void init_() {
        app = App_.getInstance();
        cookieRepository = CookieRepository_.getInstance_(context_);
    }
}
