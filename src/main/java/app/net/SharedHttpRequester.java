/*
 * Lazily created, process-wide HttpRequester built from the application context;
 * CachedRequestDelegate gets its requester here.
 */
package app.net;

import android.content.Context;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SharedHttpRequester extends HttpRequester {
    public static SharedHttpRequester instance;
    public Context context;

    public SharedHttpRequester(Context context) {
        this.context = context;
    }

    public static SharedHttpRequester getInstance(Context context) {
        if (instance == null) {
            // The current view-change notifier is set aside during construction and restored
            // afterwards, leaving the caller's notifier untouched.
            OnViewChangedNotifier _trackScope = OnViewChangedNotifier.replaceNotifier(null);
            instance = new SharedHttpRequester(context.getApplicationContext());
            instance.initRequester();
            OnViewChangedNotifier.replaceNotifier(_trackScope);
        }
        return instance;
    }

    public final void initRequester() {
    }
}
