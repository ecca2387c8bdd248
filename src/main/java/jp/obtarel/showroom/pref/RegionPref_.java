package jp.obtarel.showroom.pref;

import android.content.Context;

import org.androidannotations.api.b.d;
import org.androidannotations.api.b.n;
import org.androidannotations.api.b.p;

/**
 * Reader for the private "RegionPref" file.
 */
public final class RegionPref_
    extends n
{


    public RegionPref_(Context context) {
        super(context.getSharedPreferences("RegionPref", Context.MODE_PRIVATE));
    }

    public RegionPref_$RegionPrefEditor_ edit() {
        return new RegionPref_$RegionPrefEditor_(getSharedPreferences());
    }

    /**
     * Reads "" until written, and "" is not parseable JSON.
     */
    public p regionsJson() {
        return stringField("regionsJson", "");
    }

    public d isRegionSelectAvailable() {
        return booleanField("isRegionSelectAvailable", false);
    }

    public p currentRegionName() {
        return stringField("currentRegionName", "");
    }

    /**
     * currentRegionName and currentPathPrefix both default to "", which cannot be told apart from
     * a stored empty string.
     */
    public p currentPathPrefix() {
        return stringField("currentPathPrefix", "");
    }

    public d hasRegionSelectFirstAttentionShown() {
        return booleanField("hasRegionSelectFirstAttentionShown", false);
    }

}
