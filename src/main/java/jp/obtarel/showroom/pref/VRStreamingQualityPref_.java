package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.b.d;
import org.androidannotations.api.b.i;
import org.androidannotations.api.b.n;

/**
 * Backed by the private preference file "VRStreamingQualityPref"; renaming the file or a key loses
 * the stored values.
 */
public final class VRStreamingQualityPref_ extends n
{

    public VRStreamingQualityPref_(Context context)
    {
        super(context.getSharedPreferences("VRStreamingQualityPref", 0));
    }

    public VRStreamingQualityPref_$VRStreamingQualityPrefEditor_ edit()
    {
        return new VRStreamingQualityPref_$VRStreamingQualityPrefEditor_(getSharedPreferences());
    }

    public d isIntentionallySelectedByUser()
    {
        // Returns false when nothing has been stored yet.
        return booleanField("isIntentionallySelectedByUser", false);
    }

    public i streamingId()
    {
        // Returns 0 when nothing has been stored yet.
        return intField("streamingId", 0);
    }
}
