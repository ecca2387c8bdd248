package startlive

import android.content.Context
import androidx.activity.ComponentDialog

/**
 * The start-live dialog's window. A cancel (back or outside touch) pops the style detail screen
 * when the fragment has set its dismiss action, and closes the dialog otherwise.
 */
internal class StartLiveDialog(
    private val fragment: StartLiveDialogFragment,
    context: Context,
    theme: Int,
) : ComponentDialog(context, theme) {
    override fun cancel() {
        fragment.dismissAction?.invoke() ?: super.cancel()
    }
}
