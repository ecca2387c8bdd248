package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.b.d;
import org.androidannotations.api.b.i;
import org.androidannotations.api.b.n;

/**
 * Reader for the private "RatingPref" file; both flags start false and both counters start at 0.
 */
public final class RatingPref_
    extends n
{


    public RatingPref_(Context context) {
        super(context.getSharedPreferences("RatingPref", Context.MODE_PRIVATE));
    }

    public RatingPref_$RatingPrefEditor_ edit() {
        return new RatingPref_$RatingPrefEditor_(getSharedPreferences());
    }

    public d neverShowRequestRatingDialog() {
        return booleanField("neverShowRequestRatingDialog", false);
    }

    public d didRateInCurrentVersion() {
        return booleanField("didRateInCurrentVersion", false);
    }

    public i launchCountFromPrevRequestRating() {
        return intField("launchCountFromPrevRequestRating", 0);
    }

    public i latestLaunchedAppVersionCode() {
        // Reads 0 until first written, which is lower than any positive version code.
        return intField("latestLaunchedAppVersionCode", 0);
    }

}
