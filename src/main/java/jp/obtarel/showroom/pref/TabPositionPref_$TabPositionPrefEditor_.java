package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.b.e;
import org.androidannotations.api.b.h;

/**
 * Editor for "TabPositionPref". Its five keys must match the reader exactly; all are int, and
 * writing another type makes the reader's getInt throw ClassCastException.
 */
public final class TabPositionPref_$TabPositionPrefEditor_
    extends e<TabPositionPref_$TabPositionPrefEditor_>
{


    TabPositionPref_$TabPositionPrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public h<TabPositionPref_$TabPositionPrefEditor_> onliveTabPosition() {
        return intField("onliveTabPosition");
    }

    public h<TabPositionPref_$TabPositionPrefEditor_> newsTabPosition() {
        return intField("newsTabPosition");
    }

    public h<TabPositionPref_$TabPositionPrefEditor_> eventTabPosition() {
        return intField("eventTabPosition");
    }

    public h<TabPositionPref_$TabPositionPrefEditor_> onliveTabGenreId() {
        return intField("onliveTabGenreId");
    }

    public h<TabPositionPref_$TabPositionPrefEditor_> talkTabId() {
        return intField("talkTabId");
    }

}
