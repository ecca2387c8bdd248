/*
 * Lets callers switch the status and navigation bars between light and dark appearance.
 */
package app.window

interface SystemBarsAppearance {
  fun setLightStatusBars(value: Boolean)

  fun setLightNavigationBars(value: Boolean)
}
