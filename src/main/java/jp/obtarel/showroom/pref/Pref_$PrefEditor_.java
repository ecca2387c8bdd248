package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.b.c;
import org.androidannotations.api.b.e;

/**
 * Editor for "Pref"; the key must stay "hasLaunched" to match Pref_.
 */
public final class Pref_$PrefEditor_
    extends e<Pref_$PrefEditor_>
{


    Pref_$PrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public c<Pref_$PrefEditor_> hasLaunched() {
        return booleanField("hasLaunched");
    }

}
