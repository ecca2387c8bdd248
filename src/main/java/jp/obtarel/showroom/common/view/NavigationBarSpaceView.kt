/*
 * A blank view whose height is set to the bottom system window inset, reserving space for the
 * navigation bar.
 */
package jp.obtarel.showroom.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import jp.obtarel.showroom.util.doOnApplyWindowInsets

/**
 * Navigation barの領域を確保するビュ
 * */
class NavigationBarSpaceView(context: Context, attr: AttributeSet?) : View(context, attr) {

    /**
     * GONE views keep their height; assigning layoutParams back requests a new layout.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        doOnApplyWindowInsets(this) { v, insets, _ ->
            if (v.visibility != GONE) {
                val p = v.layoutParams

                p?.height = insets.systemWindowInsetBottom

                v.layoutParams = p
            }
        }
    }
}
