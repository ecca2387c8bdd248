/*
 * Stages writes to three boolean settings whose keys are looked up from string resources through
 * context_ each time a method is called. Put on each field returns this editor for chaining.
 */
package jp.obtarel.showroom.pref;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.EditorHelper;

public final class SettingsPref_$SettingsPrefEditor_
    extends EditorHelper<SettingsPref_$SettingsPrefEditor_>
{

    /**
     * Needed because keys are resolved on each call; its resources must define the IDs used below.
     */
    private Context context_;

    SettingsPref_$SettingsPrefEditor_(SharedPreferences sharedPreferences, Context context) {
        super(sharedPreferences);
        context_ = context;
    }

    public BooleanPrefEditorField<SettingsPref_$SettingsPrefEditor_> enableRoomRecommendation() {
        return booleanField(context_.getString(2131231237));
    }

    public BooleanPrefEditorField<SettingsPref_$SettingsPrefEditor_> enableBackgroundPlayback() {
        return booleanField(context_.getString(2131231235));
    }

    public BooleanPrefEditorField<SettingsPref_$SettingsPrefEditor_> enableLotteryDialog() {
        return booleanField(context_.getString(2131231236));
    }

}
