/*
 * Stages writes to the RatingPref store's two boolean flags and two int counters. Each field's put
 * returns this editor, so a counter reset and a version code update can be chained and applied
 * together.
 */
package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;

public final class RatingPref_$RatingPrefEditor_
    extends EditorHelper<RatingPref_$RatingPrefEditor_>
{


    RatingPref_$RatingPrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public BooleanPrefEditorField<RatingPref_$RatingPrefEditor_> neverShowRequestRatingDialog() {
        return booleanField("neverShowRequestRatingDialog");
    }

    public BooleanPrefEditorField<RatingPref_$RatingPrefEditor_> didRateInCurrentVersion() {
        return booleanField("didRateInCurrentVersion");
    }

    /**
     * Sets an absolute value, so a caller that counts reads the current value through RatingPref_,
     * adds to it and puts the sum.
     */
    public IntPrefEditorField<RatingPref_$RatingPrefEditor_> launchCountFromPrevRequestRating() {
        return intField("launchCountFromPrevRequestRating");
    }

    public IntPrefEditorField<RatingPref_$RatingPrefEditor_> latestLaunchedAppVersionCode() {
        return intField("latestLaunchedAppVersionCode");
    }

}
