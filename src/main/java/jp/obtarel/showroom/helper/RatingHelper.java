/*
 * Decides when to ask the user to rate the app and shows that dialog. Its state is kept in
 * RatingPref_: the launch count since the last request, whether the user rated in the current
 * version, a never-show flag and the latest launched version code.
 * notifyLaunchAndRequestRatingIfNeeded counts the launch, then shows the dialog and resets the
 * count once it reaches the threshold. ratingPref must be set before use, which RatingHelper_
 * does.
 */
package jp.obtarel.showroom.helper;

import android.app.Activity;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.pref.RatingPref_;
import jp.obtarel.showroom.util.CommonUtil;
import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.logger.log.ClickLog;
import jp.obtarel.showroom.util.logger.log.ViewLog;

public class RatingHelper {
    /**
     * With 10, the dialog appears on the launch that brings the count to 10, and after each reset
     * on every tenth counted launch.
     */
    private static int REQUEST_RATING_PER_LAUNCH_COUNT = 10;

    RatingPref_ ratingPref;

    public void showRequestRatingDialog(final Activity activity) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false); // back button disable
        builder.setTitle(R.string.dialog_request_rating_title);
        builder.setMessage(R.string.dialog_request_rating_body);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Marks rating as done for this version, which stops counting and stops requests
                // until notifyLaunch sees a higher version code.
                ratingPref.didRateInCurrentVersion().put(true);
                CommonUtil.openMarket(activity);
                Logger.send(new ClickLog("", "popup_review_yes"));
            }
        });
        builder.setNeutralButton(R.string.btn_ng, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // neverShowRequestRatingDialog の値は書き換えない.
                Logger.send(new ClickLog("", "popup_review_no"));
            }
        });
        builder.setNegativeButton(R.string.btn_never, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sets the permanent flag that blocks both counting and the dialog; nothing in
                // this class clears it.
                ratingPref.neverShowRequestRatingDialog().put(true);
                Logger.send(new ClickLog("", "popup_review_never"));
            }
        });
        builder.create().show();
        Logger.send(new ViewLog("popup.review"));
    }

    /**
     * When the stored version code is below 4020002, the per-version rated flag is cleared and
     * 4020002 is stored, so this happens once per upgrade. Launches are counted only while both
     * the never-show and rated flags are false.
     */
    public void notifyLaunch() {
        // バージョンが上がっている場合
        if (4020002 > ratingPref.latestLaunchedAppVersionCode().get()) {
            // 上げる場合はカウントを始めてよい
            ratingPref.didRateInCurrentVersion().put(false);
            // 最終アプリバージョンを更新
            ratingPref.latestLaunchedAppVersionCode().put(4020002);
        }
        // 「今後表示しない」が選択されていない かつ当バージョンでの評価をしていない
        if (!ratingPref.neverShowRequestRatingDialog().get()
                && !ratingPref.didRateInCurrentVersion().get()) {
            // 誘導のカウントを1加算
            int count = ratingPref.launchCountFromPrevRequestRating().get();
            ratingPref.launchCountFromPrevRequestRating().put(count + 1);
        }

        Logger.infof("launchCountFromPrevRequestRating = " + ratingPref.launchCountFromPrevRequestRating().get());
    }

    public void notifyLaunchAndRequestRatingIfNeeded(Activity activity) {
        notifyLaunch();

        // 誘導するか否か
        if (needsRequestRating()) {
            // The count is reset right after the dialog is requested; in RatingHelper_ the dialog
            // itself appears later on the main thread.
            showRequestRatingDialog(activity);
            // 何回も出さないようにcount数をリセット
            ratingPref.launchCountFromPrevRequestRating().put(0);
        }
    }

    private boolean needsRequestRating() {
        // 表示しない設定ではない かつ
        // まだ評価・誘導していない かつ
        // 条件の回数以上
        return !ratingPref.neverShowRequestRatingDialog().get()
                && !ratingPref.didRateInCurrentVersion().get()
                && ratingPref.launchCountFromPrevRequestRating().get() >= REQUEST_RATING_PER_LAUNCH_COUNT;
    }

}
