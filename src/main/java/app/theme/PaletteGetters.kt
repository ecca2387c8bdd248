/*
 * Each function returns the top-level value with the same number from Palette.kt, so it stays in
 * step with that file. getColorE0 is the one function with no matching value.
 */
package app.theme

import androidx.compose.ui.graphics.Color

// Getter forms of the palette values, for callers that read them as functions.
fun getColor01() = color01
fun getColor03() = color03
fun getColor04() = color04
fun getColor05() = color05
fun getColor06() = color06
fun getColor07() = color07
fun getColor13() = color13
fun getColor14() = color14
fun getColor15() = color15
fun getColor16() = color16
fun getColor18() = color18
fun getColor26() = color26
fun getColor31() = color31
fun getColor33() = color33
fun getColor34() = color34
fun getColor35() = color35
fun getColor41() = color41
fun getColor42() = color42
fun getColor44() = color44
fun getColor45() = color45
fun getColor46() = color46
fun getColor47() = color47
fun getColor48() = color48
/**
 * Builds an opaque literal that none of the numbered palette values hold.
 */
fun getColorE0() = Color(0xFFE0E0E0)
