package app.net;

import android.content.Context;

public final class CachedRequestDelegate extends RequestDelegate {
    public static CachedRequestDelegate instance;
    public Context context;

    public CachedRequestDelegate(Context context) {
        this.context = context;
    }

    public static CachedRequestDelegate getInstance(Context context) {
        if (instance == null) {
            n60.c_2 _trackScope = n60.c_2.c(null);
            instance = new CachedRequestDelegate(context.getApplicationContext());
            instance.initDelegate();
            n60.c_2.c(_trackScope);
        }
        return instance;
    }

    public final void initDelegate() {
        httpRequester = SharedHttpRequester.getInstance(context);
    }
}
