package app.net;

import android.content.Context;

public final class SharedHttpRequester extends HttpRequester {
    public static SharedHttpRequester instance;
    public Context context;

    public SharedHttpRequester(Context context) {
        this.context = context;
    }

    public static SharedHttpRequester getInstance(Context context) {
        if (instance == null) {
            n60.c_2 _trackScope = n60.c_2.c(null);
            instance = new SharedHttpRequester(context.getApplicationContext());
            instance.initRequester();
            n60.c_2.c(_trackScope);
        }
        return instance;
    }

    public final void initRequester() {
    }
}
