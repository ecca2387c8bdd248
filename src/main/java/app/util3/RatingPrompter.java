/*
 * Decides when to ask for a store rating and shows that prompt, keeping its state in RatingPref: a
 * launch counter since the last prompt, plus flags for never asking and for having rated in this
 * version. incrementLaunchCount raises the counter. maybeShowRatingDialog compares it with the
 * threshold, shows the dialog and resets the counter. The dialog's buttons set the flags.
 */
package app.util3;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import analytics.AppLogger;
import app.di2.AppHolder;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.logger.applog.log.ClickLog;
import jp.obtarel.showroom.common.logger.applog.log.ViewLog;
import jp.obtarel.showroom.pref.RatingPref;

public class RatingPrompter {
    public RatingPref prefs = AppHolder.getApp().ratingPref;

    /**
     * Launches needed before the prompt is due; static and mutable, so it is shared by all
     * instances.
     */
    public static int requestThreshold = 10;

    public final boolean shouldShowRatingDialog() {
        if (prefs.neverShowRequestRatingDialog().get()) {
            return false;
        }
        if (prefs.didRateInCurrentVersion().get()) {
            return false;
        }
        int launchCount = prefs.launchCountFromPrevRequestRating().get();
        // With the default threshold of 10, a counter of 10 or more returns true.
        return launchCount >= requestThreshold;
    }

    public void incrementLaunchCount() {
        // バージョンが更新されたらフラグをリセット
        if (10000136 > prefs.latestLaunchedAppVersionCode().get()) {
            prefs.didRateInCurrentVersion().put(false);
            // NOTE: 明示的にこれを記録しないと、更新されるまでフラグ初期化処理が繰り返される
            prefs.latestLaunchedAppVersionCode().put(10000136);
        }
        // レビュー申請
        if (!prefs.neverShowRequestRatingDialog().get() && !prefs.didRateInCurrentVersion().get()) {
            int launchCount = prefs.launchCountFromPrevRequestRating().get();
            prefs.launchCountFromPrevRequestRating().put(launchCount + 1);
        }

        AppLogger.logInfoObject("launchCountFromPrevRequestRating = " + prefs.launchCountFromPrevRequestRating().get());
    }

    public void showRatingDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so back presses and outside taps do not dismiss it; only its three
        // buttons close it.
        builder.setCancelable(false);
        builder.setTitle(R.string.L_REQUEST_RATING_TITLE);
        builder.setMessage(R.string.L_REQUEST_RATING_MESSAGE);
        builder.setPositiveButton(R.string.L_RATE_YES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                prefs.didRateInCurrentVersion().put(true);
                AndroidUtils.openAppInStore(activity);
                AppLogger.sendLog(new ClickLog("", "popup_review_yes"));
            }
        });
        // This button only logs; the counter was already reset, so the prompt comes back after
        // another threshold of launches.
        builder.setNeutralButton(R.string.L_RATE_LATER, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppLogger.sendLog(new ClickLog("", "popup_review_no"));
            }
        });
        builder.setNegativeButton(R.string.L_RATE_NO, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                prefs.neverShowRequestRatingDialog().put(true);
                AppLogger.sendLog(new ClickLog("", "popup_review_never"));
            }
        });

        builder.create().show();
        AppLogger.sendLog(new ViewLog("popup.review"));
    }

    public void maybeShowRatingDialog(Activity activity) {
        if (shouldShowRatingDialog()) {
            showRatingDialog(activity);
            // Reset right after showing, whichever button is picked later.
            prefs.launchCountFromPrevRequestRating().put(0);
        }
    }
}
