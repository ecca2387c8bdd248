package jp.obtarel.showroom.pref

import android.content.Context
import r10.a_2

class CookiePref(context: Context) : BasePref(
    context.getSharedPreferences("CookiePref", Context.MODE_PRIVATE)
) {

    /**
     * When unset, this reads as "{}", an empty JSON object.
     */
    fun cookie() = getStringPrefField("cookie", "{}")

    @a_2
    fun f() = getStringPrefField("f", "")

    @a_2
    fun srId() = getStringPrefField("srId", "")
}
