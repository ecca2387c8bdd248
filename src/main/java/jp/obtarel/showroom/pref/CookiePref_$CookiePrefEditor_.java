/*
 * Stages writes to the three string entries of the CookiePref store. Each method returns a field
 * bound to one key, and that field's put returns this editor, so writes chain before apply()
 * stores them.
 */
package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;

public final class CookiePref_$CookiePrefEditor_
    extends EditorHelper<CookiePref_$CookiePrefEditor_>
{


    /**
     * Package-private, so code outside this package gets an editor only through
     * CookiePref_.edit().
     */
    CookiePref_$CookiePrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public StringPrefEditorField<CookiePref_$CookiePrefEditor_> f() {
        return stringField("f");
    }

    public StringPrefEditorField<CookiePref_$CookiePrefEditor_> srId() {
        return stringField("srId");
    }

    public StringPrefEditorField<CookiePref_$CookiePrefEditor_> cookie() {
        return stringField("cookie");
    }

}
