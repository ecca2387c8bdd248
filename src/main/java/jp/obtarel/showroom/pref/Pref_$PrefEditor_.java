/*
 * Stages a write to the single hasLaunched flag of the Pref store; the field's put returns this
 * editor, and the value is stored once apply() is called.
 */
package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.EditorHelper;

public final class Pref_$PrefEditor_
    extends EditorHelper<Pref_$PrefEditor_>
{


    Pref_$PrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public BooleanPrefEditorField<Pref_$PrefEditor_> hasLaunched() {
        return booleanField("hasLaunched");
    }

}
