/*
 * Renders a rounded card for a room's show grade, made of a top bar, a segmented meter with
 * per-grade diff labels, and an optional bottom strip. RoomProfileShowRankSection derives one flag
 * from the grade, true when currentRoomGradeId is zero or negative. It passes that flag as the
 * visible argument to TopSection, DiffSection and the meter. It also uses the flag to pick the
 * card height and to decide whether BottomSection is composed at all. The children share no state
 * beyond the ShowGrade value and that flag.
 */
package app.profile.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R
import coil.compose.AsyncImage
import app.profile.showgrade.SegmentedProgressBar as ShowRankMeter
import app.profile.showgrade.toLineBrokenText
import app.profile.showgrade.gradeStatusText
import app.profile.showgrade.formatRemainingTime
import app.theme.SRTheme
import util.formatCount
import compose.components.SectionDivider
import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade
import jp.obtarel.showroom.data.source.remote.net.value.ShowGradeBorderItem
import jp.obtarel.showroom.data.source.remote.net.value.ShowGradeMeterItem
import jp.obtarel.showroom.data.source.remote.net.value.ShowGradeStatus
import java.text.NumberFormat

// Diff labels are drawn only while visible is false
@Composable
fun DiffSection(
    list: List<ShowGradeMeterItem> = emptyList(),
    visible:Boolean=false){

    // A true flag (no current grade) emits nothing at all, not even an empty row.
    if (!visible) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start
        ) {
            // Each meter item yields one label, laid left to right with no spacing;
            // android.graphics.Color.parseColor throws IllegalArgumentException if an item's color
            // string cannot be parsed.
            list.indices.forEach { j ->
                Text(
                    text = list[j].roomGradeDiffLabel,
                    style = SRTheme.typography.caption.copy(
                        color = Color(android.graphics.Color.parseColor(list[j].color)),
                        fontWeight = FontWeight.Bold,
                    ),
                )
            }
        }
    }
}

/**
 * Entry point of the card; icon is handed to the meter as its shape painter and may be null.
 */
@Composable
fun RoomProfileShowRankSection( modifier:Modifier = Modifier, grade: ShowGrade = ShowGrade(), icon: Painter? = null) {
    // No room grade has been reached yet
    val NoCurrentRoomGrade by remember(grade) { derivedStateOf { grade.currentRoomGradeId <= 0 } }

    // Height is 122.dp when no grade is reached, since the bottom strip is then skipped, and
    // 160.dp otherwise. The border is drawn before clip so it stays visible, and clipping before
    // background keeps the fill inside the rounded corners.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(if (NoCurrentRoomGrade) 122.dp else 160.dp)
            .border(1.dp, SRTheme.colors.main.surface, RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(10.dp))
            .background(SRTheme.colors.main.onPrimary, RoundedCornerShape(10.dp)),
        verticalArrangement = Arrangement.SpaceBetween
    ) {

        TopSection(grade, NoCurrentRoomGrade)

        // weight(1f) gives this column whatever height the top bar and the bottom strip leave.
        // SpaceBetween keeps the meter at the top and the diff labels at the bottom of that space.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 20.dp, vertical = 10.dp)
                .weight(1f),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ShowRankMeter(grade, NoCurrentRoomGrade, shape = icon)
            // ショーランクレイアウト
            DiffSection(grade.roomGradeList,NoCurrentRoomGrade)
        }
        // The strip of borders or of the before/after result appears only when a current grade
        // exists.
        if (!NoCurrentRoomGrade) {
            // 下部セクション（スクロール可能）
            BottomSection(grade)
        }
    }
}


/**
 * Draws a 25.dp bar. A false visible shows score, status and starting grade, and a true one shows
 * only a star and the grade name in the rank gradient. A divider always follows.
 */
@Composable
fun TopSection(
    grade: ShowGrade = ShowGrade(),
    visible:Boolean=false
){
    // Context and locale are remember keys below, so formatted texts are rebuilt when either one
    // changes.
    val context = LocalContext.current
    val locale = Locale.current

    Box(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .fillMaxWidth()
            .height(25.dp),
        contentAlignment = Alignment.Center
    ) {
        if (!visible){

            Row(
                modifier= Modifier.wrapContentWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Uses the default-locale number format, so a score of 1234567 reads as "1,234,567
                // PT" under an English locale.
                val point =
                    NumberFormat.getNumberInstance().format(grade.score) + " PT"
                // This weight and the one on the starting-grade row split the leftover width
                // equally, leaving the status text in the middle at its natural width.
                Text(
                    text = point,
                    modifier = Modifier.weight(1f),
                    color = SRTheme.colors.main.primary,
                    style = SRTheme.typography.headline.copy(fontSize = 11.sp, fontWeight = FontWeight.Bold),
                )

                // Only the Remaining status shows a countdown. It is recomputed only when
                // remainingSeconds, context or locale change, not on every recomposition.
                if (grade.aggregationStatus == ShowGradeStatus.Remaining) {
                    val timeText by remember(grade.remainingSeconds, context, locale) {
                        derivedStateOf {
                            toLineBrokenText(
                                formatRemainingTime(context, grade.remainingSeconds),
                                locale
                            )
                        }
                    }
                    Text(text = timeText,
                        modifier = Modifier.wrapContentWidth(),
                        style = SRTheme.typography.caption.copy(
                            color = SRTheme.colors.text.sub,
                            fontSize = 11.sp,
                            textAlign = TextAlign.Center,
                        ),
                        )
                }else{
                    // Every other status is turned into a fixed label through gradeStatusText,
                    // keyed on the status and the context.
                    val statusText by remember(grade.aggregationStatus, context) {
                        derivedStateOf { gradeStatusText(context, grade.aggregationStatus) }
                    }
                    Text(text = statusText,
                        modifier = Modifier.wrapContentWidth(),
                        style = SRTheme.typography.headline.copy(
                            color = SRTheme.colors.text.sub,
                            fontSize = 11.sp,
                        ),
                        )
                }
                Row(
                    modifier=Modifier.weight(1f),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ){
                    // Loads the starting grade's image from its URL at 15.dp, with no content
                    // description.
                    AsyncImage(
                        grade.startingRoomGradeImageUrl,
                        null,
                        Modifier
                            .padding(end = 5.dp)
                            .size(15.dp),
                    )
                    // The name comes from the first list item whose id equals startingRoomGradeId,
                    // and an empty string is shown when none matches.
                    Text(
                        text = (grade.roomGradeList.find { it.roomGradeId == grade.startingRoomGradeId }?.roomGradeName ?: ""),
                        color = SRTheme.colors.main.primary,
                        style = SRTheme.typography.headline.copy(fontSize = 11.sp, fontWeight = FontWeight.Bold),
                    )
                }
            }
        }else{
            // Branch for a card with no current grade: a star icon and the grade name, placed 2.dp
            // apart.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_star_christmas),
                    contentDescription = null,
                    modifier = Modifier.size(15.dp),
                )
                // A plain TextStyle is used instead of a theme copy, because the gradient brush
                // replaces a solid color; only size and weight are taken over from the headline
                // style.
                Text(
                    text = grade.roomGradeName,
                    style = TextStyle(
                        brush = SRTheme.colors.gradients.rank.brush,
                        fontSize = SRTheme.typography.headline.fontSize,
                        fontWeight = FontWeight.Bold,
                    ),
                )
            }
        }
    }
    // Drawn outside the Box, so it appears below the bar in either branch.
    SectionDivider()
}

/**
 * The default scroll state is remembered in this composition, and a caller can pass its own to
 * control or observe the scroll position.
 */
@Composable
fun BottomSection(grade: ShowGrade,
    scrollState: ScrollState = rememberScrollState()
    ){
    // Before results are Confirmed, the strip lists score borders; once they are Confirmed, it
    // shows the grade before and after aggregation instead.
    if (grade.aggregationStatus != ShowGradeStatus.Confirmed) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(SRTheme.colors.main.surface)
                .height(26.dp)
                .horizontalScroll(scrollState),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            // Each border adds a numbered badge followed by its lower-limit score formatted with
            // formatCount. An empty list leaves a blank 26.dp surface strip.
            grade.roomGradeBorderList.forEach { border: ShowGradeBorderItem ->
                val score = formatCount(border.lowerLimitScore)

                Row(
                    modifier= Modifier.wrapContentWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The first padding acts as a margin outside the badge; the clip and
                    // background then paint the pill, and the second padding spaces the text
                    // inside it.
                    Text(text = border.borderNumText,
                        modifier = Modifier
                            .padding(horizontal = 5.dp)
                            .clip(CircleShape)
                            .background(SRTheme.colors.main.primary)
                            .padding(horizontal = 5.dp, vertical = 2.dp),
                        color = SRTheme.colors.main.onPrimary,
                        style = SRTheme.typography.caption,
                        )
                    Text(
                        text = score,
                        modifier = Modifier.padding(end = 10.dp),
                        style = SRTheme.typography.caption.copy(
                            color = SRTheme.colors.main.primary,
                            fontWeight = FontWeight.Bold,
                        ),
                        )
                }
            }
        }
    } else {
        // A 46.dp column stacks the heading and the before/after line, pushed apart by
        // SpaceBetween.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(SRTheme.colors.main.surface)
                .height(46.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ){
            Text(text = stringResource(R.string.L_GRADE_UPDATED),
                color = SRTheme.colors.text.sub,
                fontWeight = FontWeight.Bold,
                style = SRTheme.typography.headline,)
            // The before and after grades fill the two arguments of the L_GRADE_BEFORE_AFTER
            // format string, in that order.
            Text(text = stringResource(R.string.L_GRADE_BEFORE_AFTER,
                grade.roomGradeBeforeAggregation,
                grade.roomGradeAfterAggregation,
            ),
                fontWeight = FontWeight.Bold,
                style = SRTheme.typography.headline,
            )
        }
    }
}
