package insets

import android.view.View
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat

/**
 * Tells whether the keyboard insets are showing, once per change, and passes the insets on to the
 * view unchanged.
 */
class InsetsVisibilityListener(
    private val onVisibilityChanged: (Boolean) -> Unit
) : View.OnApplyWindowInsetsListener {
    private var visible: Boolean? = null

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        val nowVisible = WindowInsetsCompat.toWindowInsetsCompat(insets, v)
            .isVisible(WindowInsetsCompat.Type.ime())
        if (nowVisible != visible) {
            visible = nowVisible
            onVisibilityChanged(nowVisible)
        }
        return v.onApplyWindowInsets(insets)
    }
}
