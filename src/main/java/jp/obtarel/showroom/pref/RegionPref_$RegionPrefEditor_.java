package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.b.c;
import org.androidannotations.api.b.e;
import org.androidannotations.api.b.o;

/**
 * Editor for "RegionPref"; its keys must match RegionPref_. Region name and path prefix are
 * separate keys, so setting one does not change the other.
 */
public final class RegionPref_$RegionPrefEditor_
    extends e<RegionPref_$RegionPrefEditor_>
{


    RegionPref_$RegionPrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public o<RegionPref_$RegionPrefEditor_> regionsJson() {
        return stringField("regionsJson");
    }

    public c<RegionPref_$RegionPrefEditor_> isRegionSelectAvailable() {
        return booleanField("isRegionSelectAvailable");
    }

    public o<RegionPref_$RegionPrefEditor_> currentRegionName() {
        return stringField("currentRegionName");
    }

    public o<RegionPref_$RegionPrefEditor_> currentPathPrefix() {
        return stringField("currentPathPrefix");
    }

    public c<RegionPref_$RegionPrefEditor_> hasRegionSelectFirstAttentionShown() {
        return booleanField("hasRegionSelectFirstAttentionShown");
    }

}
