/*
 * Registers one platform back callback with an OnBackInvokedDispatcher at a fixed priority, and
 * only while the base class reports enabled handlers. It forwards the callback's start, progress,
 * cancel and invoke events to this handler's own methods. The callback is built once, so the
 * instance that was registered is the same one later unregistered.
 */
package app.backnav

import android.os.Build
import android.window.BackEvent
import android.window.OnBackAnimationCallback
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import compat.OnBackInvokedCallbackFactory

sealed class AbstractBackHandler(
    private val dispatcher: OnBackInvokedDispatcher,
    private val priority: Int,
) : BackHandlerBase() {

    /**
     * Records whether callback is registered now, so repeated true or false reports never register
     * it twice or unregister one that was never registered.
     */
    private var _registered = false

    // OnBackAnimationCallback needs API 34; on API 33 only the invocation is forwarded.
    private val callback =
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            OnBackInvokedCallback { onBackInvoked() }
        } else {
            createCallback()
        }

    override fun onHandlersEnabledChanged(hasEnabledHandlers: Boolean) {
        updateRegistration(shouldBeRegistered = hasEnabledHandlers)
    }

    private fun createCallback(): OnBackInvokedCallback =
        OnBackInvokedCallbackFactory.create(
            object : OnBackAnimationCallback {
                override fun onBackCancelled() {
                    this@AbstractBackHandler.onBackCancelled()
                }

                override fun onBackInvoked() {
                    this@AbstractBackHandler.onBackInvoked()
                }

                override fun onBackProgressed(backEvent: BackEvent) {
                    // Platform back events are converted before they reach the handler's progress
                    // and start methods.
                    this@AbstractBackHandler.onBackProgressed(backEvent.convert())
                }

                override fun onBackStarted(backEvent: BackEvent) {
                    this@AbstractBackHandler.onBackStarted(backEvent.convert())
                }
            },
        )

    private fun updateRegistration(shouldBeRegistered: Boolean) {
        if (shouldBeRegistered && !_registered) {
            dispatcher.registerOnBackInvokedCallback(priority, callback)
            _registered = true
        } else if (!shouldBeRegistered && _registered) {
            dispatcher.unregisterOnBackInvokedCallback(callback)
            _registered = false
        }
    }
}
