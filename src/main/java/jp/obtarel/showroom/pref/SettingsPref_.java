/*
 * Reads three boolean settings from the private SettingsPref store, resolving each key from a
 * string resource on every call. It hands the same Context to the editor so reader and writer use
 * identical keys.
 */
package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class SettingsPref_
    extends SharedPreferencesHelper
{

    private Context context_;

    public SettingsPref_(Context context) {
        super(context.getSharedPreferences("SettingsPref", Context.MODE_PRIVATE));
        context_ = context;
    }

    public SettingsPref_$SettingsPrefEditor_ edit() {
        return new SettingsPref_$SettingsPrefEditor_(getSharedPreferences(), context_);
    }

    // Keys are read from string resources
    public BooleanPrefField enableRoomRecommendation() {
        // Defaults differ per setting: this one and enableLotteryDialog read true when unset,
        // while enableBackgroundPlayback reads false.
        return booleanField(context_.getString(2131231237), true);
    }

    public BooleanPrefField enableBackgroundPlayback() {
        return booleanField(context_.getString(2131231235), false);
    }

    public BooleanPrefField enableLotteryDialog() {
        return booleanField(context_.getString(2131231236), true);
    }

}
