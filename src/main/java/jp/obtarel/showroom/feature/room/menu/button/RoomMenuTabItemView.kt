/*
 * A Compose-backed tab button showing an icon, a selected look and an optional red badge. The
 * click handler, badge text and selection are snapshot state, so setting them from view code
 * redraws the tab.
 */
package jp.obtarel.showroom.feature.room.menu.button

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import app.room.menu.RedBadge
import app.room.menu.RoomMenuTabItem
import theme.ShowroomTheme

class RoomMenuTabItemView(
    context: Context,
    @DrawableRes private val iconResource: Int
) : AbstractComposeView(context) {

    private val onClickState = mutableStateOf<(() -> Unit)?>(null)
    var onClick: (() -> Unit)? by onClickState

    private val badgeTextState = mutableStateOf<String?>(null)
    var badgeText: String? by badgeTextState

    private val itemSelectedState = mutableStateOf(false)
    private var itemSelected: Boolean by itemSelectedState

    /**
     * Compose does not observe the View's own selected flag, so it is mirrored into
     * itemSelectedState to redraw RoomMenuTabItem.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        itemSelected = selected
    }

    @Composable
    override fun Content() {
        ShowroomTheme {
            val onClickCallback: () -> Unit = onClick ?: { }
            RoomMenuTabItem(
                iconResource = iconResource,
                selected = itemSelected,
                overlay = {
                    badgeText?.takeUnless { it.isNullOrBlank() }?.let {
                        RedBadge(
                            text = it
                        )
                    } ?: Unit
                },
                onClick = onClickCallback
            )
        }
    }
}
