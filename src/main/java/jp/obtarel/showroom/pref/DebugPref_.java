/*
 * Reads three boolean flags from the private DebugPref store, all defaulting to false. After a
 * fresh install or cleared data, each flag reads off until the editor from edit() writes and
 * applies true.
 */
package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class DebugPref_
    extends SharedPreferencesHelper
{


    public DebugPref_(Context context) {
        super(context.getSharedPreferences("DebugPref", Context.MODE_PRIVATE));
    }

    /**
     * Each call builds a new editor over the same preferences.
     */
    public DebugPref_$DebugPrefEditor_ edit() {
        return new DebugPref_$DebugPrefEditor_(getSharedPreferences());
    }

    public BooleanPrefField picassoIndicatorEnabled() {
        return booleanField("picassoIndicatorEnabled", false);
    }

    public BooleanPrefField leakCanaryEnabled() {
        return booleanField("leakCanaryEnabled", false);
    }

    public BooleanPrefField stethoEnabled() {
        return booleanField("stethoEnabled", false);
    }

}
