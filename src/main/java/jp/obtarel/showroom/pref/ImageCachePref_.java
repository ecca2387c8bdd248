package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.b.k;
import org.androidannotations.api.b.n;
import org.androidannotations.api.b.p;

/**
 * Reader for the private "ImageCachePref" file.
 */
public final class ImageCachePref_
    extends n
{


    public ImageCachePref_(Context context) {
        super(context.getSharedPreferences("ImageCachePref", Context.MODE_PRIVATE));
    }

    public ImageCachePref_$ImageCachePrefEditor_ edit() {
        return new ImageCachePref_$ImageCachePrefEditor_(getSharedPreferences());
    }

    public p serializedCachedImages() {
        return stringField("serializedCachedImages", "");
    }

    /**
     * Stored as a long. It reads 0 until first written, so an unset value and a stored 0 look the
     * same.
     */
    public k lastAccess() {
        return longField("lastAccess", 0L);
    }

}
