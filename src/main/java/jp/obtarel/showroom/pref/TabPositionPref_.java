package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.b.i;
import org.androidannotations.api.b.n;

/**
 * Reader for the private "TabPositionPref" file. Every value reads 0 until written, so each
 * position starts at index 0.
 */
public final class TabPositionPref_
    extends n
{


    public TabPositionPref_(Context context) {
        super(context.getSharedPreferences("TabPositionPref", Context.MODE_PRIVATE));
    }

    public TabPositionPref_$TabPositionPrefEditor_ edit() {
        return new TabPositionPref_$TabPositionPrefEditor_(getSharedPreferences());
    }

    public i onliveTabPosition() {
        return intField("onliveTabPosition", 0);
    }

    public i newsTabPosition() {
        return intField("newsTabPosition", 0);
    }

    public i eventTabPosition() {
        return intField("eventTabPosition", 0);
    }

    /**
     * For both ids, an unset value and a stored 0 read the same.
     */
    public i onliveTabGenreId() {
        return intField("onliveTabGenreId", 0);
    }

    public i talkTabId() {
        return intField("talkTabId", 0);
    }

}
