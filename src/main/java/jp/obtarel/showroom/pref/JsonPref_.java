/*
 * Reads seven string entries from the private JsonPref store, each returning the same empty
 * default when unset. Callers therefore cannot tell an unwritten entry from one written empty, and
 * nothing here checks the stored text.
 */
package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class JsonPref_
    extends SharedPreferencesHelper
{


    /**
     * The name JsonPref selects the preferences file, so renaming it would leave previously saved
     * entries unread.
     */
    public JsonPref_(Context context) {
        super(context.getSharedPreferences("JsonPref", Context.MODE_PRIVATE));
    }

    public JsonPref_$JsonPrefEditor_ edit() {
        return new JsonPref_$JsonPrefEditor_(getSharedPreferences());
    }

    public StringPrefField genreListJson() {
        return stringField("genreListJson", "");
    }

    public StringPrefField eventListJson() {
        return stringField("eventListJson", "");
    }

    public StringPrefField followListJson() {
        return stringField("followListJson", "");
    }

    public StringPrefField sideNaviJson() {
        return stringField("sideNaviJson", "");
    }

    public StringPrefField welriVelJson() {
        return stringField("welriVelJson", "");
    }

    public StringPrefField serviceSettingsJson() {
        return stringField("serviceSettingsJson", "");
    }

    public StringPrefField avatarServerSettingsJson() {
        return stringField("avatarServerSettingsJson", "");
    }

}
