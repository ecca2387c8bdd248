package app.backpress

import android.window.OnBackInvokedDispatcher
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.backnav.BackCallback
import app.backnav.BackDispatcher
import app.backnav.BackHandlerBase
import app.backnav.DefaultBackHandler
import app.backnav.OverlayBackHandler
import app.callback.ResultCallback

/**
 * Handles dispatching of back events to any number of [MenuViewModel]
 */
public class OnBackPressedDispatcher @JvmOverloads constructor(
    private val fallbackOnBackPressed: Runnable? = null,
    private val onHasEnabledCallbacksChanged: ResultCallback<Boolean>? = null,
) {
    /**
     * Registered in init, so handleEnabledChanged caches whether any callback is enabled and
     * forwards every change to onHasEnabledCallbacksChanged.
     */
    private val enabledStateCallback = EnabledStateCallback()
    private var hasEnabledCallbacks: Boolean = false

    /**
     * Runs only when the dispatcher core hands the event to its fallback; a null
     * fallbackOnBackPressed leaves such a back event unhandled.
     */
    internal val dispatcherCore: BackDispatcher =
        BackDispatcher {
            fallbackOnBackPressed?.run()
        }

    init {
        dispatcherCore.addHandler(enabledStateCallback)
    }

    /**
     * Add a new [MenuViewModel] for handling the back event.
     *
     * This handler will be automatically removed when the [LifecycleOwner] moves to
     * the [Lifecycle.State.DESTROYED] state. Nothing is added if the Lifecycle is
     * already [Lifecycle.State.DESTROYED].
     *
     * @param owner The LifecycleOwner which determines when the callback should be active.
     * @param onBackPressedCallback The callback to add
     */
    @MainThread
    public fun addCallback(
        owner: LifecycleOwner,
        onBackPressedCallback: MenuViewModel,
    ) {
        val lifecycle = owner.lifecycle
        // Returns before the handle is created, so a destroyed owner gets no handle and no
        // observer.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        val cancellable = onBackPressedCallback.createBackHandle(OnBackPressedWrapper(onBackPressedCallback, owner))
        // With the flag, the handle is registered once and stays disabled until lifecycle events
        // enable it; without it, registration waits for ON_START in the observer.
        if (BackpressFlags.useBackDispatcher) {
            // registered right away but disabled; lifecycle events toggle isEnabled
            cancellable.isEnabled = false
            dispatcherCore.addCallback(cancellable)
        }
        val registration = LifecycleCallbackRegistration(cancellable, onBackPressedCallback, this, lifecycle)
        lifecycle.addObserver(registration)
        // Lets the callback remove the lifecycle observer through close() when it is itself
        // removed.
        onBackPressedCallback.addCancellable(registration)
    }

    /**
     * Add a new [MenuViewModel] for handling the back event, without a
     * [LifecycleOwner] controlling when it is active.
     *
     * @param onBackPressedCallback The callback to add
     */
    @MainThread
    public fun addCallbackWithoutOwner(
        onBackPressedCallback: MenuViewModel,
    ) {
        dispatcherCore.addCallback(
            onBackPressedCallback.createBackHandle(
                OnBackPressedWrapper(
                    onBackPressedCallback,
                ),
            ),
        )
    }

    /**
     * Trigger a back event for the dispatcher.
     */
    @MainThread
    public fun onBackPressed() {
        enabledStateCallback.handleBackPress()
    }

    /**
     * Register back handlers on the given [OnBackInvokedDispatcher].
     *
     * @param invoker the [OnBackInvokedDispatcher] to register with.
     */
    public fun registerOnBackInvokedDispatcher(
        invoker: OnBackInvokedDispatcher,
    ) {
        dispatcherCore.registerOnBackInvokedCallback(DefaultBackHandler(invoker), 1)
        dispatcherCore.registerOnBackInvokedCallback(OverlayBackHandler(invoker), 0)
    }

    private class LifecycleCallbackRegistration(
        private val handle: BackCallback,
        private val callback: MenuViewModel,
        private val dispatcher: OnBackPressedDispatcher,
        private val lifecycle: Lifecycle,
    ) : LifecycleEventObserver,
        AutoCloseable {
        override fun onStateChanged(
            source: LifecycleOwner,
            event: Lifecycle.Event,
        ) {
            if (BackpressFlags.useBackDispatcher) {
                // targetState decides the flag: ON_START targets STARTED, so the handle is enabled
                // if the callback is; ON_STOP targets CREATED, so it is disabled.
                handle.isEnabled = event.targetState.isAtLeast(Lifecycle.State.STARTED) && callback.isEnabled
            } else {
                if (event == Lifecycle.Event.ON_START) {
                    // Only add the callback when we're started
                    dispatcher.dispatcherCore.addCallback(handle)
                } else if (event == Lifecycle.Event.ON_STOP) {
                    // Only remove the callback when we're stopped
                    handle.cancel()
                }
            }

            // In both modes, destroy cancels the handle and stops observing, so no later event can
            // re-register it.
            if (event == Lifecycle.Event.ON_DESTROY) {
                handle.cancel()
                lifecycle.removeObserver(this)
            }
        }

        /**
         * Only stops observing; the handle itself is not cancelled here.
         */
        override fun close() {
            lifecycle.removeObserver(this)
        }
    }

    private inner class EnabledStateCallback : BackHandlerBase() {
        override fun handleEnabledChanged(state: Boolean) {
            hasEnabledCallbacks = state
            onHasEnabledCallbacksChanged?.accept(state)
        }

        fun handleBackPress() {
            dispatchBack()
        }
    }
}
