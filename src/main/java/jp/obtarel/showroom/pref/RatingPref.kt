/*
 * Tracks rating request state in the "RatingPref" store: whether the user rated or opted out, the
 * last launched version code and a launch counter.
 */
package jp.obtarel.showroom.pref

import android.content.Context

class RatingPref(context: Context): BasePref(
    context.getSharedPreferences("RatingPref", Context.MODE_PRIVATE)
) {
    fun didRateInCurrentVersion() = getBooleanPrefField("didRateInCurrentVersion", false)

    /**
     * 最後に起動したアプリのバージョンコード
     */
    fun latestLaunchedAppVersionCode() = getIntegerPrefEditorField("latestLaunchedAppVersionCode", 0)
    fun launchCountFromPrevRequestRating() = getIntegerPrefEditorField("launchCountFromPrevRequestRating", 0)
    fun neverShowRequestRatingDialog() = getBooleanPrefField("neverShowRequestRatingDialog", false)
}
