/*
 * Timeline cell that draws a show grade through Compose. The item is kept in Compose state, so
 * setup only swaps the item and the ComposeView redraws with the new grade without the view being
 * rebuilt. Until setup runs, an empty ShowGrade is shown.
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
import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade
import jp.obtarel.showroom.data.source.remote.net.value.TimelineItem
import app.profile.compose.TimelineShowGradeCell
import app.theme.Theme
import timeline.ShowGradeTimelineItem

class ShowGradeCellView(context: Context) : TimelineListCellView(context) {

    /**
     * Starts with an empty ShowGrade so the composable has a value to draw before setup is called.
     */
    private var timelineShowGrade by mutableStateOf(ShowGradeTimelineItem(ShowGrade()))

    private val composeView = ComposeView(context).apply {
        setContent {
            Theme {
                TimelineShowGradeCell(
                    Modifier.padding(
                        start = 6.dp, end = 6.dp,
                        top = 6.dp, bottom = 2.dp,
                    ),
                    timelineShowGrade.showGrade,
                )
            }
        }
    }

    init {
        // The cell sizes itself to the composed content in both directions.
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
        // Any other timeline item type is a caller error, so it throws instead of drawing the
        // wrong cell.
        if (timelineItem !is ShowGradeTimelineItem) {
            throw AssertionError("Invalid type. it should be SystemComment")
        }
        timelineShowGrade = timelineItem
    }

}
