/*
 * Shows an ElleLorDisconnectedView as the only content of this RightWindow subclass.
 */
package jp.obtarel.showroom.feature.room.menu.landscape

import android.content.Context
import android.util.AttributeSet
import jp.obtarel.showroom.feature.room.menu.timeline.compose.ElleLorDisconnectedView

internal class ElleLorDisconnectedWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RightWindow(context, attrs, defStyle) {

    init {
        // Width and height of -1 mean MATCH_PARENT, so the view fills the window.
        addView(ElleLorDisconnectedView(context), -1, -1)
    }
}
