package jp.obtarel.showroom.feature.room.menu.button

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import app.room.menu.RedBadge
import app.room.menu.RoomFooterButton
import jp.obtarel.showroom.R
import theme.ShowroomTheme

/**
 * A viewer footer button, declared in layouts: the icon and label come from the RoomFooterButton
 * attributes (index 0 the icon, index 1 the label), as for the older RoomFooterButton view.
 */
class RoomFooterButtonView(context: Context, attrs: AttributeSet?) : AbstractComposeView(context, attrs) {

    private val iconResource: Int
    private val label: String

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoomFooterButton)
        iconResource = a.getResourceId(0, 0)
        label = a.getString(1) ?: ""
        a.recycle()
    }

    private val onClickState = mutableStateOf<(() -> Unit)?>(null)
    var onClick: (() -> Unit)? by onClickState

    private val badgeTextState = mutableStateOf<String?>(null)
    var badgeText: String? by badgeTextState

    private val itemSelectedState = mutableStateOf(false)
    private var itemSelected: Boolean by itemSelectedState

    /**
     * View selection is not observable by Compose, so it is mirrored into state.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        itemSelected = selected
    }

    @Composable
    override fun Content() {
        ShowroomTheme {
            RoomFooterButton(
                icon = iconResource,
                label = label,
                selected = itemSelected,
                content = badgeText?.takeUnless { it.isBlank() }?.let { { RedBadge(text = it) } },
                onClick = onClick ?: { }
            )
        }
    }
}
