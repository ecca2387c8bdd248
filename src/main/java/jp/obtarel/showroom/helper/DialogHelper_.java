/*
 * Subclass that fills DialogHelper's preference and network fields from a Context and defers some
 * dialog methods to the main thread. The constructor and rebind both call init_, which builds
 * fresh SettingsPref_, UserPref_ and JsonNetworkClient_ objects for the current context.
 * Overridden methods post the parent's implementation to a main-looper Handler, so they return at
 * once and the dialog appears later, even when called from the main thread; methods that are not
 * overridden still run on the caller's thread.
 */
package jp.obtarel.showroom.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.os.Looper;

import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.pref.SettingsPref_;
import jp.obtarel.showroom.pref.UserPref_;

public final class DialogHelper_ extends DialogHelper {
    private Context context_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private DialogHelper_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new instance on every call; nothing is cached or shared between callers.
     */
    public static DialogHelper_ getInstance_(Context context) {
        return new DialogHelper_(context);
    }

    private void init_() {
        settingsPref = new SettingsPref_(context_);
        userPref = new UserPref_(context_);
        jsonNetworkClient = JsonNetworkClient_.getInstance_(context_);
    }

    /**
     * Replaces the stored context and recreates all three fields, so objects bound to the old
     * context are dropped.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void showYesNoDialog(final Activity activity, final String title, final String message, final OnClickListener yesCallback, final OnClickListener noCallback, final boolean cancelable) {
        // Because this six-argument form is overridden, the five-argument showYesNoDialog in the
        // parent also lands here and is posted.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DialogHelper_.super.showYesNoDialog(activity, title, message, yesCallback, noCallback, cancelable);
            }
        });
    }

    @Override
    public void showInitialBackgroundPlaybackSettingsDialog(final Activity activity) {
        // Also reached from the tutorial dialog's OK button, so the follow-up dialog always shows
        // through this posted path.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DialogHelper_.super.showInitialBackgroundPlaybackSettingsDialog(activity);
            }
        });
    }

    @Override
    public void showSelectionDialog(final Activity activity, final String title, final String[] items, final OnClickListener callback) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DialogHelper_.super.showSelectionDialog(activity, title, items, callback);
            }
        });
    }

    @Override
    public void showSelectionDialog(final Activity activity, final String title, final String[] items, final int defaultValue, final OnClickListener callback) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DialogHelper_.super.showSelectionDialog(activity, title, items, defaultValue, callback);
            }
        });
    }

    @Override
    public void showOkDialog(final Activity activity, final String title, final String message, final OnClickListener okCallback) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                DialogHelper_.super.showOkDialog(activity, title, message, okCallback);
            }
        });
    }
}
