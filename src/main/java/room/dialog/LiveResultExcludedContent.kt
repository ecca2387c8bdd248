/*
 * Renders the body of a live-broadcast result dialog in Compose, entirely from a LiveResult and
 * two strings the caller has already formatted, with no state of its own.
 * LiveResultExcludedContent draws an optional termination banner, a header, and a score image. It
 * then picks BattleDetailSection or NoBattleDetailSection by hasBattled. Both sections build their
 * label/value lines through DetailRow. The battle path also appends RankingSection, which draws up
 * to ten RankingItem rows. formattedTime is used only in the no-battle path; the battle path
 * formats its own durations with formatDuration.
 */
package room.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.getColor01
import app.theme.getColor31
import app.theme.getColor33
import app.theme.getColor41
import app.theme.getColorE0
import compose.components.CircleAvatarImage
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.LiveContributionRanking
import jp.obtarel.showroom.data.source.remote.net.value.LiveResult
import app.ui.ext.DpConverter
import androidx.compose.foundation.layout.width

// Formats a number of seconds as HH:MM:SS.
internal fun formatDuration(totalSeconds: Int): String {
    // Splits seconds into hours, minutes and seconds. For example, 3725 gives hours 1, minutes
    // (3725 % 3600 = 125) / 60 = 2 and seconds 5, producing "01:02:05". Hours are not wrapped at
    // 24, so 90000 gives "25:00:00", and %02d widens to three digits past 99 hours.
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    return "%02d:%02d:%02d".format(hours, minutes, seconds)
}

/**
 * Top-level dialog body: the banner, header and image come first, then exactly one detail section
 * chosen by hasBattled.
 */
@Composable
fun LiveResultExcludedContent(
    liveResult: LiveResult,
    formattedPeriod: String,
    formattedTime: String,
) {
    // The white background and 16dp bottom padding wrap every child, including whichever detail
    // section is chosen below.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(bottom = 16.dp),
    ) {
        // stop reason
        if (liveResult.forcedTerminationReasonText.isNotEmpty()) {
            // The banner appears only for a non-empty reason text. Its height is fixed at 25dp, so
            // a reason that wraps to two lines would be cut by the box.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(25.dp)
                    .background(getColor41()),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = liveResult.forcedTerminationReasonText,
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        // header
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label and the period sit back to back with no spacer between them, both in the
            // same colour and weight.
            Text(
                text = stringResource(R.string.L_BROADCAST_RESULT),
                color = getColor33(),
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = formattedPeriod,
                color = getColor33(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        // Padding is applied before clip, so the 6dp rounded corners fall on the inset image area
        // rather than on the full-width bounds. Crop fills the 164dp height and cuts off overflow.
        Image(
            painter = painterResource(R.drawable.img_score_bg),
            contentDescription = "SCORE",
            modifier = Modifier
                .fillMaxWidth()
                .height(164.dp)
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp)
                .clip(RoundedCornerShape(6.dp)),
            contentScale = ContentScale.Crop,
        )
        Spacer(modifier = Modifier.height(16.dp))

        // battle / no-battle branch
        if (liveResult.hasBattled) {
            // formattedTime is not passed here; this branch derives its time strings from the raw
            // second counts instead.
            BattleDetailSection(liveResult)
        } else {
            NoBattleDetailSection(liveResult, formattedTime)
        }
    }
}

// Shown when the live included battles: non-battle / battle / total breakdown plus the ranking.
@Composable
fun BattleDetailSection(liveResult: LiveResult) {
    Column {
        // The format string receives three arguments in a fixed order: non-battle, battle, total.
        // Each time value goes through formatDuration, so the fields are treated as whole seconds.
        DetailRow(
            label = stringResource(R.string.L_BROADCAST_TIME),
            value = stringResource(
                R.string.L_LIVE_RESULT_NORMAL_VS_FORMAT,
                formatDuration(liveResult.nonBattleLiveTime),
                formatDuration(liveResult.battleLiveTime),
                formatDuration(liveResult.totalLiveTime),
            ),
        )
        // Reuses the same three-slot format as the time row, in the same non-battle, battle, total
        // order, for gift counts.
        DetailRow(
            label = stringResource(R.string.L_LIVE_RESULT_GIFT_TITLE),
            value = stringResource(
                R.string.L_LIVE_RESULT_NORMAL_VS_FORMAT,
                DpConverter.format(liveResult.nonBattleGiftNum),
                DpConverter.format(liveResult.battleGiftNum),
                DpConverter.format(liveResult.totalGiftNum),
            ),
        )
        DetailRow(
            label = stringResource(R.string.L_NUMBER_OF_VIEWERS),
            value = DpConverter.format(liveResult.viewUU),
        )
        DetailRow(
            label = stringResource(R.string.L_NUMBER_OF_COMMENTS),
            value = DpConverter.format(liveResult.commentNum),
        )
        // total / wins / losses
        DetailRow(
            label = stringResource(R.string.L_LIVE_RESULT_BATTLE_TITLE),
            value = stringResource(
                R.string.L_LIVE_RESULT_BATTLES_WIN_FORMAT,
                DpConverter.format(liveResult.totalBattleCount),
                DpConverter.format(liveResult.battleWinCount),
                DpConverter.format(liveResult.battleLoseCount),
            ),
        )
        // Keeps the default divider, which separates the battle points from the ranking block that
        // follows.
        DetailRow(
            label = stringResource(R.string.L_LIVE_RESULT_BATTLE_PT_TITLE),
            value = DpConverter.format(liveResult.totalBattlePoint),
        )
        // The full ranking list is passed along; the cap at ten entries is applied inside
        // RankingSection.
        RankingSection(rankings = liveResult.liveContributionRanking)
    }
}

/**
 * Shows only totals, with no battle split and no ranking, and uses the caller's preformatted
 * broadcast time.
 */
@Composable
private fun NoBattleDetailSection(result: LiveResult, formattedTime: String) {
    Column {
        // broadcast time, gift count, viewer count, comment count.
        DetailRow(
            label = stringResource(R.string.L_BROADCAST_TIME),
            value = formattedTime,
        )
        DetailRow(
            label = stringResource(R.string.L_LIVE_RESULT_GIFT_TITLE),
            value = DpConverter.format(result.totalGiftNum),
        )
        DetailRow(
            label = stringResource(R.string.L_NUMBER_OF_VIEWERS),
            value = DpConverter.format(result.viewUU),
        )
        // The last row drops its divider, so no rule line sits directly above the outer bottom
        // padding.
        DetailRow(
            label = stringResource(R.string.L_NUMBER_OF_COMMENTS),
            value = DpConverter.format(result.commentNum),
            showDivider = false,
        )
    }
}

/**
 * In this row the label has weight 1f, so the value Text is measured first at its natural width
 * and the label takes whatever remains. A long value therefore narrows the label instead of being
 * pushed off the row.
 */
@Composable
private fun DetailRow(
    label: String,
    value: String,
    showDivider: Boolean = true,
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = getColor33(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = value,
                color = getColor31(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.End,
            )
        }
        // The divider is drawn under the padded Row, spanning the full width without the 24dp
        // horizontal inset.
        if (showDivider) {
            Divider(color = getColorE0(), thickness = 1.dp)
        }
    }
}

// Ordinal label for a rank: 1st / 2nd / 3rd / Nth.
private fun formatRank(rank: Int): String = when (rank) {
    // Ranks 1 to 3 get their own suffixes, and every other rank gets "th"; for example, 4 gives
    // "4th".
    1 -> "1st"
    2 -> "2nd"
    3 -> "3rd"
    else -> "${rank}th"
}

// Top 10 of the viewer contribution ranking, shown only with battle results.
@Composable
private fun RankingSection(rankings: List<LiveContributionRanking>) {
    // Draws a title and then the entries in the order they appear in the list; nothing here sorts
    // by rank or point.
    Column(
        modifier = Modifier.padding(bottom = 12.dp),
    ) {
        Text(
            text = stringResource(R.string.L_LIVE_RESULT_VIEWER_PT_TITLE),
            modifier = Modifier.padding(start = 24.dp, top = 10.dp, bottom = 8.dp),
            color = getColor33(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // take(10) also handles shorter lists. An empty list leaves the title with no rows
            // beneath it.
            rankings.take(10).forEach { ranking ->
                RankingItem(ranking = ranking)
            }
        }
    }
}

@Composable
private fun RankingItem(ranking: LiveContributionRanking) {
    // The clip comes before the background, so the colour fills the pill shape. The padding comes
    // after it, so the inner spacing lies inside the coloured area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(44.dp))
            .background(getColor01())
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The rank label has a fixed 28dp width, which keeps avatars and names aligned across rows
        // regardless of the rank label's length.
        Text(
            text = formatRank(ranking.rank),
            modifier = Modifier.width(28.dp),
            color = getColor33(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
        CircleAvatarImage(
            image = ranking.avatarImage,
            size = 20.dp,
            borderWidth = 0.dp,
        )
        Spacer(modifier = Modifier.width(6.dp))
        // The name is weighted and cut to one ellipsized line, so a long name shrinks instead of
        // pushing the point total out of the row.
        Text(
            text = ranking.userName,
            modifier = Modifier.weight(1f),
            color = getColor33(),
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.width(6.dp))
        // Points are passed through DpConverter.format and then given a literal "pt" suffix.
        Text(
            text = "${DpConverter.format(ranking.point)}pt",
            color = getColor31(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
