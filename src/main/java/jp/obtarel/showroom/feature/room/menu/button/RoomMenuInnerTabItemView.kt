package jp.obtarel.showroom.feature.room.menu.button

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import app.room.menu.RoomMenuInnerTabItem
import jp.obtarel.showroom.R
import theme.ShowroomTheme

/**
 * An inner tab of the room menu, laid out in XML. Its label, and whether it fills the width, come
 * from the attributes the older view of the same name reads (R.styleable.RoomMenuInnerTabItemView).
 */
class RoomMenuInnerTabItemView(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs) {

    private var clickAction: (() -> Unit)? by mutableStateOf<(() -> Unit)?>(null)

    private var itemSelected: Boolean by mutableStateOf(false)

    private val label: String

    private val fillWidth: Boolean

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoomMenuInnerTabItemView)
        fillWidth = a.getBoolean(0, false)
        itemSelected = a.getBoolean(1, false)
        label = a.getString(2) ?: ""
        a.recycle()
    }

    fun setOnClick(onClick: () -> Unit) {
        clickAction = onClick
    }

    /**
     * Mirrored into state, so the tab restyles when selection changes.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        itemSelected = selected
    }

    @Composable
    override fun Content() {
        ShowroomTheme {
            RoomMenuInnerTabItem(
                label = label,
                selected = itemSelected,
                fillWidth = fillWidth,
                onClick = clickAction
            )
        }
    }
}
