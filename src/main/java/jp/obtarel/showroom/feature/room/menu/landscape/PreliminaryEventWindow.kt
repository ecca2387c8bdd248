/*
 * A left-edge slide-in panel that inflates the preliminary event landscape layout as its sliding
 * child and parks it offscreen at construction, with no behaviour beyond LeftWindow.
 */
package jp.obtarel.showroom.feature.room.menu.landscape

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.databinding.PreliminaryEventLandscapeBinding

class PreliminaryEventWindow(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LeftWindow(context, attrs, defStyle) {
    val binding = PreliminaryEventLandscapeBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initOffscreen()
    }
}
