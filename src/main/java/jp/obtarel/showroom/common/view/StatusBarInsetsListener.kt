/*
 * Sets the view's layout height to the top status-bar inset each time insets are dispatched to it.
 */
package jp.obtarel.showroom.common.view

import android.view.View
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat
import app.ui.ext.InitialPadding
import app.ui.ext.InsetsListener

/** Sizes the view's height to the status bar inset. */
class StatusBarInsetsListener : InsetsListener {
    override fun onApplyInsets(v: View, insets: WindowInsets, padding: InitialPadding) {
        if (v.visibility == View.GONE) return

        // Null layout params leave the height untouched; reassigning the params makes the view lay
        // out again with the new height.
        v.layoutParams = v.layoutParams?.apply {
            height = WindowInsetsCompat.toWindowInsetsCompat(insets)
                .getInsets(WindowInsetsCompat.Type.statusBars()).top
        }
    }
}
