/*
 * Lazily builds one process-wide SnsHelper bound to the application context. init_ fills the
 * inherited collaborator fields with their own shared instances. requestFacebookConnect is
 * re-posted to the main thread so its dialog and callbacks start there.
 */
package jp.obtarel.showroom.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import jp.obtarel.showroom.net.FacebookRequestClient_;
import jp.obtarel.showroom.net.JsonNetworkClient_;
import jp.obtarel.showroom.net.TwitterRequestClient_;
import jp.obtarel.showroom.pref.UserPref_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SnsHelper_
    extends SnsHelper
{

    private Context context_;
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private static SnsHelper_ instance_;

    private SnsHelper_(Context context) {
        context_ = context;
    }

    /**
     * Only the first call creates the instance, so the context passed on later calls is ignored.
     */
    public static SnsHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is swapped out while init_ runs and restored right after.
            OnViewChangedNotifier contextHolder = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            instance_ = new SnsHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(contextHolder);
        }
        return instance_;
    }

    private void init_() {
        userPref = new UserPref_(context_);
        helper = BasicHelper_.getInstance_(context_);
        facebookRequestClient = FacebookRequestClient_.getInstance_(context_);
        jsonNetworkClient = JsonNetworkClient_.getInstance_(context_);
        twitterRequestClient = TwitterRequestClient_.getInstance_(context_);
    }

    // メインスレッドで実行する
    @Override
    public void requestFacebookConnect(final Activity activity, final SnsHelper.OnSnsConnectedListener listener) {
        // post always defers to the main looper's queue, even when already on the main thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                SnsHelper_.super.requestFacebookConnect(activity, listener);
            }

        });
    }
}
