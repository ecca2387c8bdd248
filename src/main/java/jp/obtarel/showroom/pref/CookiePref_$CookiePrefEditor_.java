package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.b.e;
import org.androidannotations.api.b.o;

/**
 * Writes the file that CookiePref_ reads. Renaming a key here leaves values already stored under
 * the old name behind.
 */
public final class CookiePref_$CookiePrefEditor_
    extends e<CookiePref_$CookiePrefEditor_>
{


    /**
     * Package-private; obtain it through CookiePref_.edit().
     */
    CookiePref_$CookiePrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public o<CookiePref_$CookiePrefEditor_> f() {
        return stringField("f");
    }

    public o<CookiePref_$CookiePrefEditor_> srId() {
        return stringField("srId");
    }

    public o<CookiePref_$CookiePrefEditor_> cookie() {
        return stringField("cookie");
    }

}
