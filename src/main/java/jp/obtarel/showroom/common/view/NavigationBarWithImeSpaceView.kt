/*
 * Spacer view whose height follows the bottom window inset: the keyboard's inset while the
 * keyboard is shown, otherwise the navigation bar's. The inset listener is registered each time
 * the view is attached to a window.
 */
package jp.obtarel.showroom.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat
import app.ui.ext.InitialPadding
import app.ui.ext.InsetsListener
import app.ui.ext.ViewUtils

class NavigationBarWithImeSpaceView(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ViewUtils.doOnApplyWindowInsets(
            this,
            object : InsetsListener {
                override fun onApplyInsets(view: View, windowInsets: WindowInsets, initialPadding: InitialPadding) {
                    // A gone view keeps its last height and is not resized.
                    if (view.getVisibility() == GONE) {
                        return
                    }

                    val layoutParams = view.layoutParams
                    if (layoutParams != null) {
                        val windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(windowInsets)
                        // The new height takes effect when the params are set back on the view
                        // below, which requests a layout.
                        layoutParams.height = if (windowInsetsCompat.isVisible(WindowInsetsCompat.Type.ime()))
                            windowInsetsCompat.getInsets(WindowInsetsCompat.Type.ime()).bottom
                        else
                            windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                    }
                    view.layoutParams = layoutParams
                }
            }
        )
    }
}
