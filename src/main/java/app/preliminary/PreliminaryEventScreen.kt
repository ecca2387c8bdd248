/*
 * Draws a full-width panel of participating event rankings whose vertical placement comes from the
 * given Point. The shorter side of that point yields an image height, and from it a top padding
 * and two possible bottom paddings. Inside the padded column a header with a close action sits
 * above a body that switches on PreliminaryEventState: a spinner while loading, a scrollable list
 * of event, genre and gift rankings on success, or a centred message on error. Row clicks go out
 * through the three click callbacks; the panel itself acts on nothing.
 */
package app.preliminary

import android.graphics.Point
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.room.banner.ExpandableEventList
import app.room.banner.ExpandableGenreList
import app.room.banner.ExpandableGiftList
import app.theme.SRTheme
import compose.components.Divider
import jp.obtarel.showroom.R
import livetag.compose.input.HeaderSection

/**
 * The state defaults to Loading and the point to Point(), so callers may pass only the four
 * callbacks.
 */
@Composable
fun PreliminaryEventScreen(
    state: PreliminaryEventState = PreliminaryEventState.Loading,
    point: Point = Point(),
    onEventClick: (String) -> Unit,
    onEventGenreClick: (Int) -> Unit,
    onGiftEventClick: (Int) -> Unit,
    onCloseClick: () -> Unit
) {
    val backgroundOffset = dimensionResource(R.dimen.room_background_offset)
    val menuTabOffsetTop = dimensionResource(R.dimen.room_menu_tab_top_offset)
    val minHeight = dimensionResource(R.dimen.room_menu_min_height)
    val menuTabHeight = dimensionResource(R.dimen.room_menu_tab_whole_height)
    // Density converts between the pixel arithmetic below and the dp values that padding needs.
    val density = LocalDensity.current
    // The list state is remembered here, above the state switch, so it is created once for this
    // composable rather than inside the Success branch.
    val lazyListState = rememberLazyListState()
    // The divider takes the dark or light background shade to match the current theme.
    val dividerColor = if (SRTheme.colors.isDark) {
        SRTheme.colors.background.dark
    } else {
        SRTheme.colors.background.light
    }

    // The offset is the smaller of the point's two coordinates and is rebuilt only when the point
    // changes; for example, Point(1080, 1920) gives 1080.
    val offsetSlide = remember(point) { derivedStateOf { point.x.coerceAtMost(point.y) } }
    // 16:9 height of 90% of the slide offset, plus the background and tab offsets
    val imageHeight = remember(offsetSlide.value) {
        // With an offset of 1080 the image part is 1080 * 0.9 * 9 / 16 = 546.75 px, and the two
        // dimension offsets are added in pixels.
        derivedStateOf { offsetSlide.value * 0.9f * 9 / 16 + with(density) { backgroundOffset.toPx() + menuTabOffsetTop.toPx() } }
    }
    // The top padding is whatever remains of the offset after the image height, turned into dp; it
    // is recomputed when either input changes.
    val min = remember(offsetSlide.value, imageHeight.value) {
        derivedStateOf { with(density) { (offsetSlide.value - imageHeight.value).toDp() } }
    }
    // This larger bottom padding adds the menu minimum height and the tab height to the image
    // height.
    val top = remember(imageHeight.value) {
        derivedStateOf { with(density) { (imageHeight.value + minHeight.toPx() + menuTabHeight.toPx()).toDp() } }
    }
    // This smaller bottom padding is just the image height in dp.
    val bottom = remember(imageHeight.value) {
        derivedStateOf { with(density) { imageHeight.value.toDp() } }
    }

    // The outer box fills the width, paints the header colour and carries a clickable whose
    // handler is empty and disabled.
    val boxModifier = Modifier
        .fillMaxWidth()
        .clickable(enabled = false, onClick = {})
        .background(SRTheme.colors.header.color)
    // BoxWithConstraints exposes maxWidth, which picks the bottom padding below.
    BoxWithConstraints(modifier = boxModifier) {
        // Wider than 570dp the bottom padding is the larger top value, which also includes the
        // menu and tab heights; otherwise it is only the image height.
        val columnModifier = Modifier
            .fillMaxWidth()
            .padding(
                top = min.value,
                bottom = if (maxWidth > 570.dp) top.value else bottom.value
            )
        Column(
            columnModifier,
            Arrangement.Top,
            Alignment.Start
        ) {
            // The header shows the ranking title and passes the close callback straight through.
            HeaderSection(
                Modifier
                    .fillMaxWidth()
                    .background(SRTheme.colors.header.color),
                stringResource(R.string.L_PARTICIPATING_EVENTS_RANKING),
                onCloseClick
            )
            Divider(color = dividerColor)
            // weight(1f) lets the body take all height left after the header and divider.
            Column(
                Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .background(SRTheme.colors.background.color),
                Arrangement.Top,
                Alignment.Start
            ) {
                // Exactly one of the three branches is shown for the current state.
                when (state) {
                    is PreliminaryEventState.Loading -> {
                        Box(
                            Modifier
                                .fillMaxHeight()
                                .clickable(enabled = false, onClick = {}),
                            Alignment.Center
                        ) {
                            CircularProgressIndicator(color = SRTheme.colors.progress.color)
                        }
                    }

                    is PreliminaryEventState.Success -> {
                        LazyColumn(
                            Modifier.fillMaxWidth(),
                            lazyListState
                        ) {
                            // The event section is added as one item only when that list is not
                            // null; a null list leaves no item and no spacer.
                            state.rankings.preliminaryBraleVo?.let { list ->
                                item {
                                    ExpandableEventList(
                                        Modifier
                                            .fillMaxWidth()
                                            .padding(horizontal = 25.dp, vertical = 5.dp),
                                        list,
                                        onEventClick
                                    )
                                    Spacer(modifier = Modifier.height(5.dp))
                                }
                            }

                            // The genre section follows the same rule, placed after the event
                            // section.
                            state.rankings.preliminaryGenreRanking?.let { list ->
                                item {
                                    ExpandableGenreList(
                                        Modifier
                                            .fillMaxWidth()
                                            .padding(horizontal = 25.dp, vertical = 5.dp),
                                        list,
                                        onEventGenreClick
                                    )
                                    Spacer(modifier = Modifier.height(5.dp))
                                }
                            }

                            // A null gift list becomes empty, so no gift rows are emitted.
                            val giftList = state.rankings.preliminaryGiftRanking.orEmpty()
                            // Each gift ranking is its own lazy item keyed by giftRankingId; a
                            // LazyColumn requires these keys to be unique.
                            items(giftList.size,
                                key = { giftList[it].giftRankingId },
                                contentType = { null }) { index ->
                                ExpandableGiftList(
                                    giftList[index],
                                    onGiftEventClick
                                )
                                // Each gift row is followed by a 5dp gap, like the two sections
                                // above.
                                Spacer(modifier = Modifier.height(5.dp))
                            }
                        }
                    }

                    is PreliminaryEventState.Error -> {
                        // The error body sits 48dp below the top of the area, centred
                        // horizontally.
                        Column(
                            Modifier
                                .fillMaxHeight()
                                .clickable(enabled = false, onClick = {})
                                .padding(top = 48.dp),
                            Arrangement.Top,
                            Alignment.CenterHorizontally
                        ) {
                            // A bold centred title and a smaller description, 10dp apart, are the
                            // only content shown on error.
                            Text(
                                stringResource(R.string.L_NO_TARGET_RANKING_TITLE),
                                style = SRTheme.typography.title
                                    .copy(fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                            )
                            Spacer(modifier = Modifier.height(10.dp))
                            Text(
                                stringResource(R.string.L_NO_TARGET_RANKING_DESCRIPTION),
                                style = SRTheme.typography.description
                                    .copy(textAlign = TextAlign.Center)
                            )
                        }
                    }
                }
            }
        }
    }
}
