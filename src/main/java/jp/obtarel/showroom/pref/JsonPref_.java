package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.b.n;
import org.androidannotations.api.b.p;

/**
 * Reader for the private "JsonPref" file, which holds seven JSON strings. Each reads "" until
 * written, and "" is not valid JSON, so an empty value must be handled before parsing.
 */
public final class JsonPref_
    extends n
{


    public JsonPref_(Context context) {
        super(context.getSharedPreferences("JsonPref", Context.MODE_PRIVATE));
    }

    public JsonPref_$JsonPrefEditor_ edit() {
        return new JsonPref_$JsonPrefEditor_(getSharedPreferences());
    }

    public p genreListJson() {
        return stringField("genreListJson", "");
    }

    public p eventListJson() {
        return stringField("eventListJson", "");
    }

    public p followListJson() {
        return stringField("followListJson", "");
    }

    public p sideNaviJson() {
        return stringField("sideNaviJson", "");
    }

    public p welriVelJson() {
        return stringField("welriVelJson", "");
    }

    public p serviceSettingsJson() {
        return stringField("serviceSettingsJson", "");
    }

    public p avatarServerSettingsJson() {
        return stringField("avatarServerSettingsJson", "");
    }

}
