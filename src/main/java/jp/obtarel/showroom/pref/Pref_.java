/*
 * Reads the single hasLaunched flag from the private Pref store. On a fresh install it reads false
 * until the editor from edit() has written and applied true.
 */
package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class Pref_
    extends SharedPreferencesHelper
{


    public Pref_(Context context) {
        super(context.getSharedPreferences("Pref", Context.MODE_PRIVATE));
    }

    public Pref_$PrefEditor_ edit() {
        return new Pref_$PrefEditor_(getSharedPreferences());
    }

    public BooleanPrefField hasLaunched() {
        return booleanField("hasLaunched", false);
    }

}
