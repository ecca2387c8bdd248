/*
 * Process-wide RequestDelegate singleton whose requester is the SharedHttpRequester singleton,
 * assigned by initDelegate when the instance is first built.
 */
package app.net;

import android.content.Context;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CachedRequestDelegate extends RequestDelegate {
    public static CachedRequestDelegate instance;
    public Context context;

    public CachedRequestDelegate(Context context) {
        this.context = context;
    }

    public static CachedRequestDelegate getInstance(Context context) {
        if (instance == null) {
            // The current view-change notifier is set aside while the instance is built and put
            // back afterwards, leaving the caller's notifier as it was.
            OnViewChangedNotifier _trackScope = OnViewChangedNotifier.replaceNotifier(null);
            // Only the application context is kept, so the singleton never holds an Activity.
            instance = new CachedRequestDelegate(context.getApplicationContext());
            instance.initDelegate();
            OnViewChangedNotifier.replaceNotifier(_trackScope);
        }
        return instance;
    }

    public final void initDelegate() {
        httpRequester = SharedHttpRequester.getInstance(context);
    }
}
