/*
 * Stages writes to three boolean flags in the DebugPref store, and each field's put returns this
 * editor for chaining. The key strings must stay identical to those in DebugPref_, or reads fall
 * back to their defaults.
 */
package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.EditorHelper;

public final class DebugPref_$DebugPrefEditor_
    extends EditorHelper<DebugPref_$DebugPrefEditor_>
{


    DebugPref_$DebugPrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public BooleanPrefEditorField<DebugPref_$DebugPrefEditor_> picassoIndicatorEnabled() {
        return booleanField("picassoIndicatorEnabled");
    }

    public BooleanPrefEditorField<DebugPref_$DebugPrefEditor_> leakCanaryEnabled() {
        return booleanField("leakCanaryEnabled");
    }

    public BooleanPrefEditorField<DebugPref_$DebugPrefEditor_> stethoEnabled() {
        return booleanField("stethoEnabled");
    }

}
