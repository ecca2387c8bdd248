/*
 * Singleton rating prompter that hands the dialog display to MainThreadHandler.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;
import app.thread.MainThreadHandler;

public final class MainThreadRatingPrompter extends RatingPrompter {
    public Context context;
    public static MainThreadRatingPrompter instance;

    public MainThreadRatingPrompter(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates one instance bound to the application context; the view-changed notifier is
     * set to null during construction and init, then restored.
     */
    public static MainThreadRatingPrompter getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(null);
            instance = new MainThreadRatingPrompter(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(scope);
        }
        return instance;
    }

    @Override
    public void showRatingDialog(final Activity activity) {
        // Passes the inherited showRatingDialog to MainThreadHandler with a delay of 0 instead of
        // calling it directly.
        MainThreadHandler.runTask("", new Runnable() {
            @Override
            public void run() {
                MainThreadRatingPrompter.super.showRatingDialog(activity);
            }
        }, 0L);
    }

    public final void init() {
    }
}
