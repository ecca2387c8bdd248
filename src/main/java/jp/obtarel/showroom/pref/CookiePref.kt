/*
 * Holds a cookie string, defaulting to "{}", in the private "CookiePref" file, plus two deprecated
 * string fields.
 */
package jp.obtarel.showroom.pref

import android.content.Context

class CookiePref(context: Context) : BasePref(
    context.getSharedPreferences("CookiePref", Context.MODE_PRIVATE)
) {

    fun cookie() = getStringPrefField("cookie", "{}")

    @Deprecated("")
    fun f() = getStringPrefField("f", "")

    @Deprecated("")
    fun srId() = getStringPrefField("srId", "")
}
