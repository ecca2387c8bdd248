/*
 * Holds a LantaVia immutably and classifies its trimmed title and detail.
 */
package app.lantavia

import jp.obtarel.showroom.data.source.remote.net.value.LantaVia

data class LantaViaUiModel(
    val lantaVia: LantaVia = LantaVia()
) {

    fun withTheme(theme: LantaVia): LantaViaUiModel {
        return copy(lantaVia = theme)
    }

    fun isBlank(): Boolean {
        return lantaVia.title.trim().isEmpty() && lantaVia.detail.trim().isEmpty()
    }

    /**
     * With only one field non-blank, both isBlank and isFilled return false.
     */
    fun isFilled(): Boolean {
        return lantaVia.title.trim().isNotEmpty() && lantaVia.detail.trim().isNotEmpty()
    }
}
