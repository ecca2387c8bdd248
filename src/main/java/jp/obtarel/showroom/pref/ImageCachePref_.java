/*
 * Reads the ImageCachePref store's two entries with defaults, so an absent entry yields the string
 * default or 0L rather than null. Writes go through the editor returned by edit().
 */
package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class ImageCachePref_
    extends SharedPreferencesHelper
{


    /**
     * Opens the store by the fixed name ImageCachePref, so instances built with that name share
     * the stored data.
     */
    public ImageCachePref_(Context context) {
        super(context.getSharedPreferences("ImageCachePref", Context.MODE_PRIVATE));
    }

    public ImageCachePref_$ImageCachePrefEditor_ edit() {
        return new ImageCachePref_$ImageCachePrefEditor_(getSharedPreferences());
    }

    public StringPrefField serializedCachedImages() {
        return stringField("serializedCachedImages", "");
    }

    public LongPrefField lastAccess() {
        return longField("lastAccess", 0L);
    }

}
