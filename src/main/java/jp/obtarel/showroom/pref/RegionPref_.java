/*
 * Reads the private RegionPref store: the region list string, the current region name and path
 * prefix, and two flags. Strings default empty and flags default false, so before any write,
 * isRegionSelectAvailable reads false.
 */
package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class RegionPref_
    extends SharedPreferencesHelper
{


    public RegionPref_(Context context) {
        super(context.getSharedPreferences("RegionPref", Context.MODE_PRIVATE));
    }

    public RegionPref_$RegionPrefEditor_ edit() {
        return new RegionPref_$RegionPrefEditor_(getSharedPreferences());
    }

    public StringPrefField regionsJson() {
        return stringField("regionsJson", "");
    }

    public BooleanPrefField isRegionSelectAvailable() {
        return booleanField("isRegionSelectAvailable", false);
    }

    public StringPrefField currentRegionName() {
        return stringField("currentRegionName", "");
    }

    /**
     * Read independently of currentRegionName; nothing here keeps the two consistent.
     */
    public StringPrefField currentPathPrefix() {
        return stringField("currentPathPrefix", "");
    }

    public BooleanPrefField hasRegionSelectFirstAttentionShown() {
        return booleanField("hasRegionSelectFirstAttentionShown", false);
    }

}
