package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.b.c;
import org.androidannotations.api.b.e;
import org.androidannotations.api.b.h;

/**
 * Editor for "RatingPref". Its keys must match RatingPref_, and the two counters must be written
 * as int.
 */
public final class RatingPref_$RatingPrefEditor_
    extends e<RatingPref_$RatingPrefEditor_>
{


    RatingPref_$RatingPrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public c<RatingPref_$RatingPrefEditor_> neverShowRequestRatingDialog() {
        return booleanField("neverShowRequestRatingDialog");
    }

    public c<RatingPref_$RatingPrefEditor_> didRateInCurrentVersion() {
        return booleanField("didRateInCurrentVersion");
    }

    /**
     * Storing another type under an int key makes the reader's getInt throw ClassCastException.
     */
    public h<RatingPref_$RatingPrefEditor_> launchCountFromPrevRequestRating() {
        return intField("launchCountFromPrevRequestRating");
    }

    public h<RatingPref_$RatingPrefEditor_> latestLaunchedAppVersionCode() {
        return intField("latestLaunchedAppVersionCode");
    }

}
