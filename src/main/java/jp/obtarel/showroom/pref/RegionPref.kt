/*
 * Holds the region list JSON, the current region name and the current path prefix as strings, each
 * empty by default.
 */
package jp.obtarel.showroom.pref

import android.content.Context

class RegionPref(context: Context): BasePref(
    context.getSharedPreferences("RegionPref", Context.MODE_PRIVATE)
) {
    fun regionsJson() = getStringPrefField("regionsJson", "")
    fun currentRegionName() = getStringPrefField("currentRegionName", "")
    fun currentPathPrefix() = getStringPrefField("currentPathPrefix", "")
}
