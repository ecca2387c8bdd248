package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.b.e;
import org.androidannotations.api.b.o;

/**
 * Editor for "JsonPref". Its seven key strings must match JsonPref_ one for one, or a write lands
 * under a key the reader never looks up.
 */
public final class JsonPref_$JsonPrefEditor_
    extends e<JsonPref_$JsonPrefEditor_>
{


    /**
     * Package-private; JsonPref_.edit() passes in the same SharedPreferences the reader uses.
     */
    JsonPref_$JsonPrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public o<JsonPref_$JsonPrefEditor_> genreListJson() {
        return stringField("genreListJson");
    }

    public o<JsonPref_$JsonPrefEditor_> eventListJson() {
        return stringField("eventListJson");
    }

    public o<JsonPref_$JsonPrefEditor_> followListJson() {
        return stringField("followListJson");
    }

    public o<JsonPref_$JsonPrefEditor_> sideNaviJson() {
        return stringField("sideNaviJson");
    }

    public o<JsonPref_$JsonPrefEditor_> welriVelJson() {
        return stringField("welriVelJson");
    }

    public o<JsonPref_$JsonPrefEditor_> serviceSettingsJson() {
        return stringField("serviceSettingsJson");
    }

    public o<JsonPref_$JsonPrefEditor_> avatarServerSettingsJson() {
        return stringField("avatarServerSettingsJson");
    }

}
