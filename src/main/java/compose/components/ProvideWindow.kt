/*
 * Lets composables inside ProvideWindow read an Android Window through LocalWindow. A provided
 * null is allowed, but reading it with no provider in scope fails.
 */
package compose.components

import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalWindow: ProvidableCompositionLocal<Window?> = staticCompositionLocalOf {
    // Throws IllegalStateException when LocalWindow is read outside any ProvideWindow.
    error("No LocalWindow Provide")
}

@Composable
fun ProvideWindow(window: Window? = null, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalWindow provides window) {
        content.invoke()
    }
}
