package startlive

import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

// Only the style detail screen may be closed from outside; dismissing it pops it off the stack.
internal fun dismissableSetup(
    fragment: StartLiveDialogFragment,
    items: NavBackStack<NavKey>,
) {
    // An empty stack gives null here, so the dialog is not dismissable.
    val isDismiss = items.lastOrNull() is StyleDetailRoute
    fragment.dialog?.setCanceledOnTouchOutside(isDismiss)
    val fragmentWithDismiss: (() -> Unit)? =
        if (isDismiss) {
            {
                // Pops one route instead of closing the dialog.
                items.removeLastOrNull()
            }
        } else {
            null
        }

    fragment.dismissAction = fragmentWithDismiss
}
