package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.b.c;
import org.androidannotations.api.b.e;
import org.androidannotations.api.b.h;

/**
 * Editor for "StreamingQualityPref". Keys and types must match the reader, with streamingId
 * written as int.
 */
public final class StreamingQualityPref_$StreamingQualityPrefEditor_
    extends e<StreamingQualityPref_$StreamingQualityPrefEditor_>
{


    StreamingQualityPref_$StreamingQualityPrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public c<StreamingQualityPref_$StreamingQualityPrefEditor_> isIntentionallySelectedByUser() {
        return booleanField("isIntentionallySelectedByUser");
    }

    public h<StreamingQualityPref_$StreamingQualityPrefEditor_> streamingId() {
        return intField("streamingId");
    }

}
