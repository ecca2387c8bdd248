/*
 * Defines the app's fixed Compose colors as numbered top-level values, then gives many of them
 * role names. Each role name is assigned from a numbered value. Changing color35, for example,
 * also changes accent, buttonBackground, FollowButtonColor, Highlight and the other names set from
 * it.
 */
package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Literals are 0xAARRGGBB: the first byte is alpha, so FF means fully opaque.
 */
val color01 = Color(0xFF16232B)
/**
 * Alpha 0x80 is 128/255, about 50% opaque black.
 */
val color02 = Color(0x80000000)
val color03 = Color(0xFF0B0B0B)
val color04 = Color(0xFF202020)
/**
 * Alpha 0x66 is 102/255, 40% opaque black.
 */
val color05 = Color(0x66000000)
val color06 = Color(0xFFC7CBD4)
val color07 = Color(0xFF8C929E)
val color08 = Color(0xFF808080)
val color09 = Color(0xFFF0F1F7)
val color10 = Color(0xFFCBCDD3)
val color11 = Color(0xFF474C5D)
val color12 = Color(0xFFF3F3F3)
val color13 = Color(0xFF666666)
val color14 = Color(0xFF979797)
val color15 = Color(0xFFD9D9D9)
val color16 = Color(0xFFF1F1F1)
val color17 = Color(0xFF6A7187)
val color18 = Color(0xFF8C95B2)
val color19 = Color(0xFF1E1F26)
val color20 = Color(0xFF32363E)
val color21 = Color(0xFF303139)
/**
 * Alpha 0xAA is 170/255, about 67% opaque gray.
 */
val color22 = Color(0xAA444444)
val color23 = Color(0xFF828282)
val color24 = Color(0xFF747474)
val color25 = Color(0xFF767676)
val color26 = Color(0xFF999999)
val color27 = Color(0xFFCCCCCC)
val color28 = Color(0xFFE4E4E4)
val color29 = Color(0xFF8DE8AF)
val color30 = Color(0xFF1DE9B6)
val color31 = Color(0xFF00C48C)
val color32 = Color(0xFF263238)
val color33 = Color(0xFF0F1E36)
val color34 = Color(0xFF8FDCF3)
val color35 = Color(0xFF4B74FF)
val color36 = Color(0xFFDC282E)
val color37 = Color(0xFFFB3434)
val color38 = Color(0xFFFF4649)
val color39 = Color(0xFFF62023)
val color40 = Color(0xFFF00000)
val color41 = Color(0xFFFF0000)
val color42 = Color(0xFFFFE331)
val color43 = Color(0xFFFED73A)
val color44 = Color(0xFFFF0099)
val color45 = Color(0xFFFF4BD8)
val color46 = Color(0xFFF1CE3E)
val color47 = Color(0xFFA5BFD3)
val color48 = Color(0xFFF16B3E)
val color49 = Color(0xFF933BFF)
val color50 = Color(0xFF9912B8)

/** The app's accent blue, as one color. */
val AccentColor = theme.color.AccentColor.color

/**
 * The dark border and disabled button roles reuse color20 and color11 rather than adding new
 * literals.
 */
val darkBorderColor = color20
val darkButtonDisabledColor = color11

/** Named uses of the palette above. */
object Palette {
    /**
     * Inside Palette, color35 and color40 are qualified with app.theme because the object's own
     * color35 and color40 members would otherwise shadow the top-level values. overlay needs no
     * qualifier because the object declares no color02.
     */
    val accent = app.theme.color35
    val buttonBackground = app.theme.color35
    val color35 = app.theme.color35
    val color40 = app.theme.color40
    val overlay = color02
}

/**
 * AppColor holds Compose's built-in white, not a palette literal.
 */
object AppColor {
    val WHITE = Color.White
}

val BadgeColor = color39
/**
 * Color04 and color04 would both compile to a JVM getter named getColor04 in the same file class.
 * JvmName gives this getter a distinct name, and Color05 below needs the same fix.
 */
@get:JvmName("getColor04Alias")
val Color04 = color04
@get:JvmName("getColor05Alias")
val Color05 = color05
val ComboAccentColor = color43
val FollowButtonColor = color35
/**
 * FollowingButtonColor, LiveFinishedTextColor, PaletteUncheckedColor, SubTextColor and
 * UnavailableTitleTextColor all take color26, so they change together.
 */
val FollowingButtonColor = color26
val Highlight = color35
val HighlightColor = color35
val LiveFinishedTextColor = color26
val PaletteCheckedColor = color35
val PaletteColor36 = color36
val PaletteColor43 = color43
val PaletteUncheckedColor = color26
val ProgressIndicatorColor = color35
val SubTextColor = color26
val UnavailableTitleTextColor = color26
val UncheckedThumbColor = color27
val bulkCountButtonColor = color12
val bulkCountDividerColor = color28
val buttonColor = color35
val cautionBackgroundColor = color36
val commentButtonTextColor = Color.White
val onLiveBackgroundColor = color39

object AppColors {
    val iconBackground = color28

    /** The class badge's ground when the profile's own colours are missing; white text reads on it. */
    val Fallback = Color(0xFF6E6E7A)
}
