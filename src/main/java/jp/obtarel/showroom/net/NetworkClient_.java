/*
 * Lazily creates one process-wide NetworkClient_, keeps the application context, and wires in the
 * App instance and the Networking_ singleton before the first caller gets the instance.
 */
package jp.obtarel.showroom.net;

import android.content.Context;

import jp.obtarel.showroom.App_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NetworkClient_ extends NetworkClient {
    private static NetworkClient_ instance_;
    private Context context_;

    private NetworkClient_(Context context) {
        context_ = context;
    }

    public static NetworkClient_ getInstance_(Context context) {
        if (instance_ == null) {
            // The value from OnViewChangedNotifier.replaceNotifier(null) is handed back to OnViewChangedNotifier.replaceNotifier after init_.
            OnViewChangedNotifier saveContextReference = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new NetworkClient_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(saveContextReference);
        }
        return instance_;
    }

    /**
     * Sets networking before the instance is returned, because every request method in
     * NetworkClient delegates to it.
     */
    private void init_() {
        app = App_.getInstance();
        networking = Networking_.getInstance_(context_);
    }
}
