/*
 * Exposes debug settings from the private "DebugPref" file as field objects, so callers read and
 * write them directly.
 */
package jp.obtarel.showroom.pref

import android.content.Context

class DebugPref(context: Context) : BasePref(
    context.getSharedPreferences("DebugPref", Context.MODE_PRIVATE)
) {

    fun enabledChucker(): BooleanPrefField {
        return getBooleanPrefField("enabledChucker", false)
    }

    fun exportApiResponseBodyEnabled(): BooleanPrefField {
        return getBooleanPrefField("exportApiResponseBodyEnabled", false)
    }

    fun noticePopupDebugEnabled(): BooleanPrefField {
        return getBooleanPrefField("noticePoopupDebugEnabled", false)
    }

    fun elleLorServerType(): IntegerPrefField {
        // Returns 0 until a value is stored.
        return getIntegerPrefEditorField("elleLorServerType", 0)
    }
}
