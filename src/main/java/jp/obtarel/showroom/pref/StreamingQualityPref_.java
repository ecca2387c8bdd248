package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.b.d;
import org.androidannotations.api.b.i;
import org.androidannotations.api.b.n;

/**
 * Reader for the private "StreamingQualityPref" file; the flag reads false and the id reads 0
 * until written.
 */
public final class StreamingQualityPref_
    extends n
{


    public StreamingQualityPref_(Context context) {
        super(context.getSharedPreferences("StreamingQualityPref", Context.MODE_PRIVATE));
    }

    public StreamingQualityPref_$StreamingQualityPrefEditor_ edit() {
        return new StreamingQualityPref_$StreamingQualityPrefEditor_(getSharedPreferences());
    }

    public d isIntentionallySelectedByUser() {
        return booleanField("isIntentionallySelectedByUser", false);
    }

    public i streamingId() {
        // Reads 0 until first written, and a stored 0 reads the same.
        return intField("streamingId", 0);
    }

}
