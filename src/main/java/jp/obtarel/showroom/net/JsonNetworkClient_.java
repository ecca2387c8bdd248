/*
 * Lazily creates one process-wide JsonNetworkClient_, keeps the application context, and wires in
 * the App instance and the JsonNetworking_ singleton before the first caller gets the instance.
 */
package jp.obtarel.showroom.net;

import android.content.Context;

import jp.obtarel.showroom.App_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JsonNetworkClient_ extends JsonNetworkClient {
    private static JsonNetworkClient_ instance_;
    private Context context_;

    private JsonNetworkClient_(Context context) {
        context_ = context;
    }

    public static JsonNetworkClient_ getInstance_(Context context) {
        if (instance_ == null) {
            // The value from OnViewChangedNotifier.replaceNotifier(null) is handed back to OnViewChangedNotifier.replaceNotifier after init_ has run.
            OnViewChangedNotifier saveContextReference = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored rather than the context passed in.
            instance_ = new JsonNetworkClient_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(saveContextReference);
        }
        return instance_;
    }

    /**
     * Runs before the instance is returned, so app and jsonNetworking are set for every caller.
     */
    private void init_() {
        app = App_.getInstance();
        jsonNetworking = JsonNetworking_.getInstance_(context_);
    }
}
