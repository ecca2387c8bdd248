package jp.obtarel.showroom.net;

import android.content.Context;

import jp.obtarel.showroom.App_;

import org.androidannotations.api.c.c;

public final class JsonNetworkClient_ extends JsonNetworkClient {
    private static JsonNetworkClient_ instance_;
    private Context context_;

    private JsonNetworkClient_(Context context) {
        context_ = context;
    }

    /**
     * Created once and bound to the application context, so no Activity is kept. Later calls
     * return the first instance and ignore their context.
     */
    public static JsonNetworkClient_ getInstance_(Context context) {
        if (instance_ == null) {
            // The value from c.a(null) is handed back to c.a after init_ has run.
            c saveContextReference = c.a(null);
            instance_ = new JsonNetworkClient_(context.getApplicationContext());
            instance_.init_();
            c.a(saveContextReference);
        }
        return instance_;
    }

    private void init_() {
        app = App_.getInstance();
        jsonNetworking = JsonNetworking_.getInstance_(context_);
    }
}
