/*
 * Adapts one set of back hooks to two callback types, one per dispatcher kind. Both callbacks
 * forward into the same overridable methods and are created disabled, so subclasses write their
 * back logic once. setEnabled keeps the two callbacks switched together, whichever of them the
 * router registered.
 */
package app.backhandler

import app.backnav.BackEventInfo
import app.backnav.NavigationCallback
import app.backnav.NavigationInfo
import app.backpress.BackEvent
import app.backpress.BackPressCallback

abstract class BackHandler(
  protected val info: NavigationInfo
) {
  open fun onBackInvoked() {}
  abstract fun handleOnBackPressed()
  open fun onBackStarted(backEvent: BackEvent) {}
  open fun onBackProgressed(backEvent: BackEvent) {}

  /**
   * Passing false creates it disabled, so it intercepts nothing until setEnabled(true) is called.
   */
  val legacyCallback: BackPressCallback = object : BackPressCallback(false) {
    override fun handleBackPressed() = handleOnBackPressed()
    override fun handleBackCancelled() = onBackInvoked()
    override fun handleBackStarted(event: BackEvent) = onBackStarted(event)
    override fun handleBackProgressed(event: BackEvent) = onBackProgressed(event)
  }

  val navigationCallback: NavigationCallback<NavigationInfo> = object : NavigationCallback<NavigationInfo>(info, isEnabled = false) {
    override fun handleBackInvoked() = onBackInvoked()
    override fun handleBackPressed() = handleOnBackPressed()
    // The navigation event is wrapped in BackEvent so subclasses receive a single event type from
    // either dispatcher.
    override fun handleBackStarted(backEvent: BackEventInfo) = onBackStarted(BackEvent(backEvent))
    override fun handleBackProgressed(backEvent: BackEventInfo) = onBackProgressed(BackEvent(backEvent))
  }

  /**
   * Both callbacks are toggled even though only one is registered, so switching dispatchers needs
   * no extra state.
   */
  open fun setEnabled(value: Boolean) {
    legacyCallback.setEnabled(value)
    navigationCallback.setEnabled(value)
  }
}
