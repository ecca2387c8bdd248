package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.b.e;
import org.androidannotations.api.b.j;
import org.androidannotations.api.b.o;

/**
 * Editor for "ImageCachePref"; its key names and value types must match ImageCachePref_.
 */
public final class ImageCachePref_$ImageCachePrefEditor_
    extends e<ImageCachePref_$ImageCachePrefEditor_>
{


    ImageCachePref_$ImageCachePrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public o<ImageCachePref_$ImageCachePrefEditor_> serializedCachedImages() {
        return stringField("serializedCachedImages");
    }

    /**
     * Must be written as a long; SharedPreferences.getLong on a value of another type throws
     * ClassCastException.
     */
    public j<ImageCachePref_$ImageCachePrefEditor_> lastAccess() {
        return longField("lastAccess");
    }

}
