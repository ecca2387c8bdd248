/*
 * Checks whether a window's navigation bar colour is translucent.
 */
package app.ui.ext

import android.graphics.Color
import android.view.Window

fun Window.isNavigationBarTranslucent(): Boolean {
    // Any alpha below full opacity counts: an alpha of 128 gives true, and an opaque black gives
    // false.
    return Color.alpha(navigationBarColor) < 255
}
