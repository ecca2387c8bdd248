/*
 * Stores whether the tutorial should be displayed; the flag reads true until something stores
 * false.
 */
package jp.obtarel.showroom.pref

import android.content.Context

class SeltaNixPref(context: Context) : BasePref(
    context.getSharedPreferences("SeltaNixPref", Context.MODE_PRIVATE)
) {

    fun shouldDisplayTutorial(): BooleanPrefField {
        return getBooleanPrefField("shouldDisplayTutorial", defaultShouldDisplayTutorial)
    }

    private val defaultShouldDisplayTutorial = true
}
