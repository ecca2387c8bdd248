/*
 * Stages writes to the ImageCachePref store's string entry and its long lastAccess entry. Each
 * field returns this editor from put, so both can be set in one chain and stored together by one
 * apply().
 */
package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;

public final class ImageCachePref_$ImageCachePrefEditor_
    extends EditorHelper<ImageCachePref_$ImageCachePrefEditor_>
{


    ImageCachePref_$ImageCachePrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public StringPrefEditorField<ImageCachePref_$ImageCachePrefEditor_> serializedCachedImages() {
        return stringField("serializedCachedImages");
    }

    public LongPrefEditorField<ImageCachePref_$ImageCachePrefEditor_> lastAccess() {
        return longField("lastAccess");
    }

}
