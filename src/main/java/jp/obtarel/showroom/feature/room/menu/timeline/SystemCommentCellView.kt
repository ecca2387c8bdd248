/*
 * Timeline cell that draws a system comment through Compose. Both the comment and the room-owner
 * flag are Compose state, so setup only writes them and the ComposeView redraws. The logged-in
 * user's id and the comment size rate from pref are read inside the composition, so they are
 * fetched again on each redraw rather than fixed at setup. Until setup runs, an empty
 * SystemComment is shown with the owner flag false.
 */
package jp.obtarel.showroom.feature.room.menu.timeline

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.core.config.SystemCommentCell
import jp.obtarel.showroom.App
import jp.obtarel.showroom.data.source.remote.net.value.SystemComment
import jp.obtarel.showroom.data.source.remote.net.value.TimelineItem
import app.theme.Theme

class SystemCommentCellView(context: Context) : TimelineListCellView(context) {

    /**
     * Cast to App so that the composition can reach userHelper; the cast throws if the application
     * object is of another class.
     */
    private val app = context.applicationContext as App

    private var systemComment by mutableStateOf(
        SystemComment()
    )

    /**
     * Starts false, so a comment is drawn as seen by a non-owner until setup supplies the real
     * value.
     */
    private var isRoomOwner by mutableStateOf(false)

    private val composeView = ComposeView(context).apply {
        setContent {
            Theme {
                SystemCommentCell(
                    Modifier.padding(
                        start = 6.dp, end = 6.dp,
                        top = 6.dp, bottom = 2.dp,
                    ),
                    systemComment,
                    app.userHelper.loginUserIdAsInt,
                    isRoomOwner,
                    pref.commentSizeRate().get().toFloat(),
                )
            }
        }
    }

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, // Width
            ViewGroup.LayoutParams.WRAP_CONTENT, // Height
        )

        addView(composeView)
    }

    override fun setup(
        isRoomOwner: Boolean,
        timelineItem: TimelineItem,
        isRightWindow: Boolean,
    ) {
        // Any other timeline item type is a caller error, so it throws before any state changes.
        if (timelineItem !is SystemComment) {
            throw AssertionError("Invalid type. it should be SystemComment")
        }
        // Both writes go to Compose state, so the cell redraws with the new values without being
        // rebuilt.
        this.isRoomOwner = isRoomOwner
        this.systemComment = timelineItem
    }

}
