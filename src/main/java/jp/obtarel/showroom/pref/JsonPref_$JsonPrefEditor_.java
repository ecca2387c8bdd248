/*
 * Stages writes to seven string entries of the JsonPref store, one per method. Each returned field
 * binds a fixed key, and put returns this editor, so several entries can be replaced in one chain
 * and applied at once.
 */
package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;

public final class JsonPref_$JsonPrefEditor_
    extends EditorHelper<JsonPref_$JsonPrefEditor_>
{


    /**
     * Package-private; JsonPref_.edit() passes in the same SharedPreferences it reads from, so
     * applied writes are visible to its getters.
     */
    JsonPref_$JsonPrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public StringPrefEditorField<JsonPref_$JsonPrefEditor_> genreListJson() {
        return stringField("genreListJson");
    }

    public StringPrefEditorField<JsonPref_$JsonPrefEditor_> eventListJson() {
        return stringField("eventListJson");
    }

    public StringPrefEditorField<JsonPref_$JsonPrefEditor_> followListJson() {
        return stringField("followListJson");
    }

    public StringPrefEditorField<JsonPref_$JsonPrefEditor_> sideNaviJson() {
        return stringField("sideNaviJson");
    }

    public StringPrefEditorField<JsonPref_$JsonPrefEditor_> welriVelJson() {
        return stringField("welriVelJson");
    }

    public StringPrefEditorField<JsonPref_$JsonPrefEditor_> serviceSettingsJson() {
        return stringField("serviceSettingsJson");
    }

    public StringPrefEditorField<JsonPref_$JsonPrefEditor_> avatarServerSettingsJson() {
        return stringField("avatarServerSettingsJson");
    }

}
