package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.b.c;
import org.androidannotations.api.b.e;
import org.androidannotations.api.b.h;

public final class VRStreamingQualityPref_$VRStreamingQualityPrefEditor_ extends e<VRStreamingQualityPref_$VRStreamingQualityPrefEditor_>
{

    /**
     * Package-private, so callers obtain it through VRStreamingQualityPref_.edit().
     */
    VRStreamingQualityPref_$VRStreamingQualityPrefEditor_(SharedPreferences sharedpreferences)
    {
        super(sharedpreferences);
    }

    /**
     * Key strings must match those read by VRStreamingQualityPref_, or written values are never
     * seen.
     */
    public c<VRStreamingQualityPref_$VRStreamingQualityPrefEditor_> isIntentionallySelectedByUser()
    {
        return booleanField("isIntentionallySelectedByUser");
    }

    public h<VRStreamingQualityPref_$VRStreamingQualityPrefEditor_> streamingId()
    {
        return intField("streamingId");
    }
}
