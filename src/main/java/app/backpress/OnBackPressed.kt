package app.backpress

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner

/**
 * Convenience extension function to create a [MenuViewModel] and
 * add it to the [backPress dispatcher][OnBackPressedDispatcher], optionally with a
 * [LifecycleOwner].
 *
 * @param owner The optional [LifecycleOwner] that controls when the callback is active.
 * If specified, only when this lifecycle is at least [Lifecycle.State.STARTED] will this
 * callback receive back events.
 * @param enabled The default enabled state for the created callback.
 * @param onBackPressed The callback to be executed when this [MenuViewModel] is invoked.
 * @return The [MenuViewModel] added to the [OnBackPressedDispatcher].
 */
@MainThread
public inline fun OnBackPressedDispatcher.createCallback(
    owner: LifecycleOwner? = null,
    enabled: Boolean = true,
    crossinline onBackPressed: MenuViewModel.() -> Unit,
): MenuViewModel {
    // The lambda runs with the callback as receiver, so it can read or change that callback's own
    // state.
    val callback =
        object : MenuViewModel(enabled) {
            override fun onBackPressed() {
                onBackPressed.invoke(this)
            }
        }
    // A null owner registers without a lifecycle, so nothing removes the callback automatically.
    owner?.let { addCallback(it, callback) } ?: addCallbackWithoutOwner(callback)
    return callback
}
