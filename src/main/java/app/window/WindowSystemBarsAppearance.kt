package app.window

import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
class WindowSystemBarsAppearance(
  private val view: View,
  private val window: Window?
) : SystemBarsAppearance {

  /**
   * With no window, the controller is null and both setters do nothing.
   */
  private val insetsController = window?.let { WindowCompat.a(it, view) }

  override fun setLightStatusBars(value: Boolean) {
    insetsController?.c(value)
  }

  override fun setLightNavigationBars(value: Boolean) {
    insetsController?.d(value)
  }
}
