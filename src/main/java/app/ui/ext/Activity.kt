/*
 * Extension functions that control an activity's system bars: drawing content behind them, showing
 * or hiding the status, navigation and caption bars, and setting light or dark bar appearance.
 * Each show or hide call gets the window's insets controller and first sets swipe behaviour, so a
 * swipe can reveal hidden bars for a while.
 */
package app.ui.ext

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.util3.DeviceUtils

fun Activity.enableEdgeToEdge() {
    // Passing false lets content draw under the system bars, so views must then apply insets
    // themselves.
    WindowCompat.setDecorFitsSystemWindows(window, false)
}

fun Activity.hideNavigationBars() {
    WindowCompat.getInsetsController(window, window.decorView).run {
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        hide(WindowInsetsCompat.Type.navigationBars())
    }
}

fun Activity.hideStatusBars() {
    WindowCompat.getInsetsController(window, window.decorView).run {
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        hide(WindowInsetsCompat.Type.statusBars())
    }
}

fun Activity.setNavigationBarContrast(enforceContrast: Boolean) {
    // On other versions, or when the window is null, nothing is set.
    if (DeviceUtils.isAndroid10OrLater()) {
        window?.isNavigationBarContrastEnforced = enforceContrast
    }
}

fun Activity.showCaptionBar() {
    WindowCompat.getInsetsController(window, window.decorView).run {
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        show(WindowInsetsCompat.Type.captionBar())
    }
}

fun Activity.showNavigationBars() {
    WindowCompat.getInsetsController(window, window.decorView).run {
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        show(WindowInsetsCompat.Type.navigationBars())
    }
}

fun Activity.showStatusBars() {
    WindowCompat.getInsetsController(window, window.decorView).run {
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        show(WindowInsetsCompat.Type.statusBars())
    }
}

fun Activity.setLightNavigationBars(isLight: Boolean) {
    window?.let {
        // The appearance changes only when the bar colour is not fully opaque.
        if (it.isNavigationBarTranslucent()) {
            WindowInsetsControllerCompat(it, it.decorView).isAppearanceLightNavigationBars = isLight
        }
    }
}

fun Activity.setLightStatusBars(isLight: Boolean) {
    window?.let {
        WindowInsetsControllerCompat(it, it.decorView).isAppearanceLightStatusBars = isLight
    }
}
