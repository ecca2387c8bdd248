/*
 * Applies light status and navigation bar appearance through the window's insets controller, which
 * is created once when the object is built. With a null window, both setters do nothing.
 */
package app.window

import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
class WindowSystemBarsAppearance(
  private val view: View,
  private val window: Window?
) : SystemBarsAppearance {

  private val insetsController = window?.let { WindowCompat.getInsetsController(it, view) }

  override fun setLightStatusBars(value: Boolean) {
    insetsController?.isAppearanceLightStatusBars = value
  }

  override fun setLightNavigationBars(value: Boolean) {
    insetsController?.isAppearanceLightNavigationBars = value
  }
}
