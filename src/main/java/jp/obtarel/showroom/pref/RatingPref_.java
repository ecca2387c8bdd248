/*
 * Reads two boolean flags and two int counters from the private RatingPref store. Every entry
 * defaults to false or 0, so a fresh install reads all four that way.
 */
package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class RatingPref_
    extends SharedPreferencesHelper
{


    public RatingPref_(Context context) {
        super(context.getSharedPreferences("RatingPref", Context.MODE_PRIVATE));
    }

    public RatingPref_$RatingPrefEditor_ edit() {
        return new RatingPref_$RatingPrefEditor_(getSharedPreferences());
    }

    public BooleanPrefField neverShowRequestRatingDialog() {
        return booleanField("neverShowRequestRatingDialog", false);
    }

    public BooleanPrefField didRateInCurrentVersion() {
        return booleanField("didRateInCurrentVersion", false);
    }

    /**
     * When unset, the getter yields 0, the same as a stored 0.
     */
    public IntPrefField launchCountFromPrevRequestRating() {
        return intField("launchCountFromPrevRequestRating", 0);
    }

    public IntPrefField latestLaunchedAppVersionCode() {
        return intField("latestLaunchedAppVersionCode", 0);
    }

}
