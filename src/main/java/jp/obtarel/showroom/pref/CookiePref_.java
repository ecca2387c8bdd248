/*
 * Reads the private CookiePref store as three string entries, each returning its default when the
 * key has never been written. Writes go through the editor from edit(), which wraps the same
 * preferences object.
 */
package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class CookiePref_
    extends SharedPreferencesHelper
{


    public CookiePref_(Context context) {
        super(context.getSharedPreferences("CookiePref", Context.MODE_PRIVATE));
    }

    public CookiePref_$CookiePrefEditor_ edit() {
        return new CookiePref_$CookiePrefEditor_(getSharedPreferences());
    }

    public StringPrefField f() {
        return stringField("f", "");
    }

    public StringPrefField srId() {
        return stringField("srId", "");
    }

    /**
     * Unlike the other two entries, the default is the literal text {}, so callers reading an
     * unset cookie get those two characters.
     */
    public StringPrefField cookie() {
        return stringField("cookie", "{}");
    }

}
