/*
 * A Compose-backed view that draws a tab's room menu bubble from a bubble type set by view code.
 * bubbleType is snapshot state, so each assignment recomposes Content. Only PlaybackStopped draws
 * anything: a red NEW badge raised 5dp from the bottom.
 */
package jp.obtarel.showroom.feature.room.menu.button

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.room.menu.RedBadge
import jp.obtarel.showroom.R
import app.repository.SellaTiaBubbleType
import theme.ShowroomTheme

class RoomMenuSellaTiaBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Starts as null, so the view stays empty until a type is assigned.
     */
    private val bubbleTypeState = mutableStateOf<SellaTiaBubbleType?>(null)
    var bubbleType: SellaTiaBubbleType? by bubbleTypeState

    @Composable
    override fun Content() {
        ShowroomTheme {
            when (bubbleType) {
                // PlaybackStarted and null both fall through to empty branches, so switching to
                // either removes the badge on the next recomposition.
                SellaTiaBubbleType.PlaybackStopped -> {
                    RedBadge(
                        modifier = Modifier.padding(
                            bottom = 5.dp
                        ),
                        text = stringResource(R.string.L_NEW)
                    )
                }
                SellaTiaBubbleType.PlaybackStarted -> {
                    // do nothing
                }
                null -> {
                    // do nothing
                }
            }
        }
    }
}
