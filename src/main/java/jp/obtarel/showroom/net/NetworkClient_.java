package jp.obtarel.showroom.net;

import android.content.Context;

import jp.obtarel.showroom.App_;

import org.androidannotations.api.c.c;

public final class NetworkClient_ extends NetworkClient {
    private static NetworkClient_ instance_;
    private Context context_;

    private NetworkClient_(Context context) {
        context_ = context;
    }

    /**
     * Single instance bound to the application context. Later calls ignore their context.
     */
    public static NetworkClient_ getInstance_(Context context) {
        if (instance_ == null) {
            // The value from c.a(null) is handed back to c.a after init_.
            c saveContextReference = c.a(null);
            instance_ = new NetworkClient_(context.getApplicationContext());
            instance_.init_();
            c.a(saveContextReference);
        }
        return instance_;
    }

    private void init_() {
        app = App_.getInstance();
        networking = Networking_.getInstance_(context_);
    }
}
