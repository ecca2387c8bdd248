/*
 * Routes back handlers to exactly one of two dispatchers: the navigation dispatcher whenever it is
 * present, otherwise the back-press dispatcher. The constructor requires at least one, and
 * unregistering follows the same priority as registering.
 */
package app.backhandler

import app.backnav.BackNavigationDispatcher
import app.backpress.BackPressDispatcher

class BackEventRouter(
  private val navigationEventDispatcher: BackNavigationDispatcher?,
  private val onBackPressedDispatcher: BackPressDispatcher?
) {
  init {
    // Because one dispatcher is guaranteed here, the error branches in register and unregister
    // only serve as a final fallback.
    require (navigationEventDispatcher != null || onBackPressedDispatcher != null) {
      "At least one dispatcher (NavigationEventDispatcher or OnBackPressedDispatcher) must be non-null."
    }
  }

  // The navigation dispatcher is preferred; the back-press dispatcher is the fallback.
  fun register(handler: BackHandler) {
    navigationEventDispatcher?.let { it.addCallback(handler.navigationCallback) }
      ?: onBackPressedDispatcher?.addCallbackWithoutOwner(handler.legacyCallback)
      ?: error("Unreachable")
  }

  fun unregister(handler: BackHandler) {
    // The same null check as register decides which callback is removed, so the one removed is the
    // one that was added.
    navigationEventDispatcher?.let { handler.navigationCallback.remove() }
      ?: onBackPressedDispatcher?.let { handler.legacyCallback.remove() }
      ?: error("Unreachable")
  }
}
