/*
 * Process-wide RatingHelper: getInstance_ creates one instance on the first call, bound to the
 * application context rather than the passed one, and wires ratingPref. The OnViewChangedNotifier
 * scope is cleared during construction and restored afterwards. showRequestRatingDialog is posted
 * to the main looper, so it can be called from any thread and returns before the dialog shows.
 */
package jp.obtarel.showroom.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import jp.obtarel.showroom.pref.RatingPref_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RatingHelper_
    extends RatingHelper
{

    private Context context_;
    private static RatingHelper_ instance_;

    private RatingHelper_(Context context) {
        context_ = context;
    }

    public static RatingHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousScope_ = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            instance_ = new RatingHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousScope_);
        }
        return instance_;
    }

    private Handler handler_ = new Handler(Looper.getMainLooper());

    private void init_() {
        ratingPref = new RatingPref_(context_);
    }

    @Override
    public void showRequestRatingDialog(final Activity activity) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                RatingHelper_.super.showRequestRatingDialog(activity);
            }

        });
    }

}
