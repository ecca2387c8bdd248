/*
 * Back handler registered at the platform's default priority, below overlay-priority callbacks.
 */
package app.backnav

import android.window.OnBackInvokedDispatcher

class DefaultBackHandler(
    onBackInvokedDispatcher: OnBackInvokedDispatcher,
) : AbstractBackHandler(
    dispatcher = onBackInvokedDispatcher,
    priority = OnBackInvokedDispatcher.PRIORITY_DEFAULT,
)
