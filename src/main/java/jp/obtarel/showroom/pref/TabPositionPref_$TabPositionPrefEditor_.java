/*
 * Stages writes to five int entries of the TabPositionPref store: three tab positions and two ids.
 * Each put returns this editor, so several entries can be chained and applied at once, and the
 * ints are stored as given with no range check.
 */
package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;

public final class TabPositionPref_$TabPositionPrefEditor_
    extends EditorHelper<TabPositionPref_$TabPositionPrefEditor_>
{


    TabPositionPref_$TabPositionPrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public IntPrefEditorField<TabPositionPref_$TabPositionPrefEditor_> onliveTabPosition() {
        return intField("onliveTabPosition");
    }

    public IntPrefEditorField<TabPositionPref_$TabPositionPrefEditor_> newsTabPosition() {
        return intField("newsTabPosition");
    }

    public IntPrefEditorField<TabPositionPref_$TabPositionPrefEditor_> eventTabPosition() {
        return intField("eventTabPosition");
    }

    /**
     * Stores an id, not a position, although it shares the store with the tab positions.
     */
    public IntPrefEditorField<TabPositionPref_$TabPositionPrefEditor_> onliveTabGenreId() {
        return intField("onliveTabGenreId");
    }

    public IntPrefEditorField<TabPositionPref_$TabPositionPrefEditor_> talkTabId() {
        return intField("talkTabId");
    }

}
