/*
 * Reads five int entries from the private TabPositionPref store, each defaulting to 0 when unset.
 * A fresh install therefore reads every position and both ids as 0.
 */
package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class TabPositionPref_
    extends SharedPreferencesHelper
{


    public TabPositionPref_(Context context) {
        super(context.getSharedPreferences("TabPositionPref", Context.MODE_PRIVATE));
    }

    public TabPositionPref_$TabPositionPrefEditor_ edit() {
        return new TabPositionPref_$TabPositionPrefEditor_(getSharedPreferences());
    }

    /**
     * Returns whatever int was last applied, with no bound against the number of tabs.
     */
    public IntPrefField onliveTabPosition() {
        return intField("onliveTabPosition", 0);
    }

    public IntPrefField newsTabPosition() {
        return intField("newsTabPosition", 0);
    }

    public IntPrefField eventTabPosition() {
        return intField("eventTabPosition", 0);
    }

    public IntPrefField onliveTabGenreId() {
        return intField("onliveTabGenreId", 0);
    }

    public IntPrefField talkTabId() {
        return intField("talkTabId", 0);
    }

}
