/*
 * Reads the private StreamingQualityPref store, whose flag defaults to false and id to 0, so
 * before any write callers see false with id 0. Writes go through the editor from edit().
 */
package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class StreamingQualityPref_
    extends SharedPreferencesHelper
{


    public StreamingQualityPref_(Context context) {
        super(context.getSharedPreferences("StreamingQualityPref", Context.MODE_PRIVATE));
    }

    public StreamingQualityPref_$StreamingQualityPrefEditor_ edit() {
        return new StreamingQualityPref_$StreamingQualityPrefEditor_(getSharedPreferences());
    }

    public BooleanPrefField isIntentionallySelectedByUser() {
        return booleanField("isIntentionallySelectedByUser", false);
    }

    public IntPrefField streamingId() {
        // Returns 0 when unset, the same as a stored 0.
        return intField("streamingId", 0);
    }

}
