/*
 * Exposes four JSON string fields in the "JsonPref" store, each holding an empty string until a
 * value is put.
 */
package jp.obtarel.showroom.pref

import android.content.Context

class JsonPref(context: Context): BasePref(context.getSharedPreferences("JsonPref", Context.MODE_PRIVATE)) {
    fun welriVelJson() = getStringPrefField("welriVelJson", "")
    fun avatarServerSettingsJson() = getStringPrefField("avatarServerSettingsJson", "")
    fun serviceSettingsJson() = getStringPrefField("serviceSettingsJson", "")
    fun sideNaviJson() = getStringPrefField("sideNaviJson", "")
}
