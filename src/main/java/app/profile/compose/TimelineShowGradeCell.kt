/*
 * Draws a rounded, padded card that spans the full width. Inside it, the grade's segmented
 * progress bar is shown without icons, followed by a DiffSection. The DiffSection gets the room
 * grade list and a flag telling whether a current room grade exists.
 */
package app.profile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import app.theme.SRTheme

import app.profile.showgrade.SegmentedProgressBar

import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade

@Composable
fun TimelineShowGradeCell(
    modifier: Modifier = Modifier,
    grade: ShowGrade = ShowGrade(),
) {
    // 현재 룸 등급이 없는지 여부
    val noCurrentRoomGrade by remember(grade) {
        // The flag is recomputed whenever a grade unequal to the previous one is passed; an id of
        // 0 or -1 gives true, and 3 gives false.
        derivedStateOf {
            grade.currentRoomGradeId <= 0
        }
    }

    // Clip and background use the same 10 dp corner shape so that the fill and the content edges
    // line up.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(
                color = SRTheme.colors.background.secondary, shape = RoundedCornerShape(10.dp)
            )
            .wrapContentHeight()
            .padding(20.dp)
    ) {
        SegmentedProgressBar(
            grade = grade,
            isIconShow = false
        )

        DiffSection(grade.roomGradeList, noCurrentRoomGrade)
    }
}
