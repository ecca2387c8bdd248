package app.window

import android.view.View
import android.view.Window
import i6.q1_2

class WindowSystemBarsAppearance(
  private val view: View,
  private val window: Window?
) : SystemBarsAppearance {

  /**
   * With no window, the controller is null and both setters do nothing.
   */
  private val insetsController = window?.let { q1_2.a(it, view) }

  override fun setLightStatusBars(value: Boolean) {
    insetsController?.c(value)
  }

  override fun setLightNavigationBars(value: Boolean) {
    insetsController?.d(value)
  }
}
