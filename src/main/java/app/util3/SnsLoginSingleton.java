/*
 * Application-wide SnsLogin whose collaborators are built by initClients from the application
 * context and the payload object. getInstance creates it once and fills those collaborators right
 * after construction. Its loginWithFacebookToken override posts the inherited server login through
 * MainThreadHandler with no delay.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import app.net.FacebookLoginHelper;
import app.net.TwitterLoginHelper;

import org.androidannotations.api.view.OnViewChangedNotifier;
import app.thread.MainThreadHandler;

public final class SnsLoginSingleton extends SnsLogin {

    public static SnsLoginSingleton instance;

    public Context appContext;
    /**
     * Passed to every factory in initClients. Since getInstance calls initClients right after
     * construction, it is still null at that point.
     */
    public Object payload;

    public SnsLoginSingleton(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void loginWithFacebookToken(Activity activity, @Nullable LoginListener listener) {
        MainThreadHandler.post("", new Runnable() {
            @Override
            public void run() {
                // Calls SnsLogin's implementation rather than this override, so the work is not
                // posted a second time.
                SnsLoginSingleton.super.loginWithFacebookToken(activity, listener);
            }
        }, 0L);
    }

    public final void initClients() {
        // Fills the three fields that SnsLogin's login paths dereference.
        dialogs = ContextPayloadHolder.create(appContext, payload);
        twitterLogin = TwitterLoginHelper.create(appContext, payload);
        facebookLogin = FacebookLoginHelper.create(appContext, payload);
    }

    /**
     * Not synchronized. The first caller's application context is kept. OnViewChangedNotifier is
     * swapped to null during construction and then restored.
     */
    public static SnsLoginSingleton getInstance(Context context) {
        if (instance == null) {
            // The previous notifier is kept so it can be put back once construction and
            // initClients have finished.
            OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(null);
            instance = new SnsLoginSingleton(context.getApplicationContext());
            instance.initClients();
            OnViewChangedNotifier.replaceNotifier(previous);
        }
        return instance;
    }
}
