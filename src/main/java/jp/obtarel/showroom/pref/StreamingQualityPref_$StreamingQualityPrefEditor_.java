/*
 * Stages writes to the StreamingQualityPref store's flag and int id. Both fields chain back to
 * this editor, so a chosen id and the isIntentionallySelectedByUser flag can be set together and
 * stored by one apply().
 */
package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;

public final class StreamingQualityPref_$StreamingQualityPrefEditor_
    extends EditorHelper<StreamingQualityPref_$StreamingQualityPrefEditor_>
{


    StreamingQualityPref_$StreamingQualityPrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public BooleanPrefEditorField<StreamingQualityPref_$StreamingQualityPrefEditor_> isIntentionallySelectedByUser() {
        return booleanField("isIntentionallySelectedByUser");
    }

    public IntPrefEditorField<StreamingQualityPref_$StreamingQualityPrefEditor_> streamingId() {
        return intField("streamingId");
    }

}
