package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.b.d;
import org.androidannotations.api.b.n;

/**
 * Reader for the private "DebugPref" file. All three flags read false until written, so every
 * debug option starts disabled.
 */
public final class DebugPref_
    extends n
{


    public DebugPref_(Context context) {
        super(context.getSharedPreferences("DebugPref", Context.MODE_PRIVATE));
    }

    public DebugPref_$DebugPrefEditor_ edit() {
        return new DebugPref_$DebugPrefEditor_(getSharedPreferences());
    }

    public d picassoIndicatorEnabled() {
        return booleanField("picassoIndicatorEnabled", false);
    }

    public d leakCanaryEnabled() {
        return booleanField("leakCanaryEnabled", false);
    }

    public d stethoEnabled() {
        return booleanField("stethoEnabled", false);
    }

}
