/*
 * Builds a chainable editor for the "VRStreamingQualityPref" SharedPreferences file, with one
 * typed field per stored key, so several writes can be chained and then saved through the
 * inherited apply().
 */
package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;

public final class VRStreamingQualityPref_$VRStreamingQualityPrefEditor_ extends EditorHelper<VRStreamingQualityPref_$VRStreamingQualityPrefEditor_>
{

    VRStreamingQualityPref_$VRStreamingQualityPrefEditor_(SharedPreferences sharedpreferences)
    {
        super(sharedpreferences);
    }

    /**
     * The key string must match the one the reader class uses, or a value written here is never
     * read back.
     */
    public BooleanPrefEditorField<VRStreamingQualityPref_$VRStreamingQualityPrefEditor_> isIntentionallySelectedByUser()
    {
        return booleanField("isIntentionallySelectedByUser");
    }

    public IntPrefEditorField<VRStreamingQualityPref_$VRStreamingQualityPrefEditor_> streamingId()
    {
        return intField("streamingId");
    }
}
