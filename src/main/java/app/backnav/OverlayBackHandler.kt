/*
 * Back handler registered at overlay priority, so the platform offers the back event to it before
 * default-priority callbacks.
 */
package app.backnav

import android.window.OnBackInvokedDispatcher

class OverlayBackHandler(
    onBackInvokedDispatcher: OnBackInvokedDispatcher,
) : AbstractBackHandler(
    dispatcher = onBackInvokedDispatcher,
    priority = OnBackInvokedDispatcher.PRIORITY_OVERLAY,
)
