/*
 * Reads the "VRStreamingQualityPref" SharedPreferences file, opened in private mode (0), through
 * typed fields, and hands out an editor bound to the same file for writes.
 */
package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class VRStreamingQualityPref_ extends SharedPreferencesHelper
{

    public VRStreamingQualityPref_(Context context)
    {
        super(context.getSharedPreferences("VRStreamingQualityPref", 0));
    }

    public VRStreamingQualityPref_$VRStreamingQualityPrefEditor_ edit()
    {
        return new VRStreamingQualityPref_$VRStreamingQualityPrefEditor_(getSharedPreferences());
    }

    public BooleanPrefField isIntentionallySelectedByUser()
    {
        // Reads false when no choice was ever stored; streamingId below likewise reads 0 when its
        // key is absent.
        return booleanField("isIntentionallySelectedByUser", false);
    }

    public IntPrefField streamingId()
    {
        return intField("streamingId", 0);
    }
}
