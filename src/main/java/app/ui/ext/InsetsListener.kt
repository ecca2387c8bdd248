/*
 * A callback that receives a view, its window insets and its padding.
 */
package app.ui.ext

import android.view.View
import android.view.WindowInsets

fun interface InsetsListener {

    fun onApplyInsets(v: View, insets: WindowInsets, padding: InitialPadding)
}
