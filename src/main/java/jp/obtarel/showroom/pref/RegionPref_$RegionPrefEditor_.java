/*
 * Stages writes to the RegionPref store's three string entries and two boolean flags. Each field's
 * put chains back to this editor, so the current region name and path prefix can be replaced
 * together and stored by one apply().
 */
package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;

public final class RegionPref_$RegionPrefEditor_
    extends EditorHelper<RegionPref_$RegionPrefEditor_>
{


    RegionPref_$RegionPrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public StringPrefEditorField<RegionPref_$RegionPrefEditor_> regionsJson() {
        return stringField("regionsJson");
    }

    public BooleanPrefEditorField<RegionPref_$RegionPrefEditor_> isRegionSelectAvailable() {
        return booleanField("isRegionSelectAvailable");
    }

    /**
     * The name and the path prefix are separate keys, so putting one without the other leaves them
     * out of step.
     */
    public StringPrefEditorField<RegionPref_$RegionPrefEditor_> currentRegionName() {
        return stringField("currentRegionName");
    }

    public StringPrefEditorField<RegionPref_$RegionPrefEditor_> currentPathPrefix() {
        return stringField("currentPathPrefix");
    }

    public BooleanPrefEditorField<RegionPref_$RegionPrefEditor_> hasRegionSelectFirstAttentionShown() {
        return booleanField("hasRegionSelectFirstAttentionShown");
    }

}
