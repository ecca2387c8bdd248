/*
 * Renders a room's profile info block: a header row with an optional account type, a row of level,
 * follower and streak figures, an optional rank gauge and grade section, and a collapsible
 * description with tappable links. RoomProfileInfoSection reads everything from RoomProfileUiModel
 * and hands pieces to the private composables below it. RoomDescription keeps its own remembered
 * line limit and overflow flag, so collapse state lives in the composition, not in the ui model.
 * Link taps go up through onUrlLinkClick, and "see more" taps are reported through the optional
 * tracker.
 */
package profile.compose

import analytics.RoomEventTracker
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.profile.compose.RoomProfileShowRankSection
import app.theme.SRThemeOld
import app.ui.ext.DpConverter
import compose.components.HighlightSpans
import compose.components.RoundedCornerOutlinedButton
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade

/**
 * Shows the description clipped to three lines, with a fade and a "see more" button only when the
 * text is cut off; tapping the button lifts the limit for good within this composition.
 */
@Composable
private fun RoomDescription(
    modifier: Modifier = Modifier,
    description: String,
    tracker: RoomEventTracker?,
    onUrlLinkClick: (String) -> Unit
) {
    // Starts at 3, and the onTextLayout check below compares against that same literal, so
    // changing the starting limit means changing that check too; the button sets it to
    // Integer.MAX_VALUE and nothing sets it back.
    var lineLimit by remember { mutableIntStateOf(3) }
    // True only while the collapsed text overflows the limit; it drives both the fade overlay and
    // the button.
    var expanded by remember { mutableStateOf(false) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // animateContentSize animates the height jump when the limit lifts, and the fade overlay
        // shares this Box so it can be pinned to the text's bottom edge.
        Box(modifier = Modifier.animateContentSize()) {
            // The same annotated string is both displayed and searched in onClick, so tap offsets
            // line up with its annotations.
            val annotatedString = HighlightSpans.linkifyUrls(
                description,
                SpanStyle(
                    color = SRThemeOld.colors.surface,
                    textDecoration = TextDecoration.Underline
                )
            )

            ClickableText(
                text = annotatedString,
                style = SRThemeOld.typography.body,
                overflow = TextOverflow.Ellipsis,
                maxLines = lineLimit,
                onTextLayout = { textLayoutResult: TextLayoutResult ->
                    if (lineLimit == 3) {
                        // Only the collapsed layout decides this; after "see more" lifts the
                        // limit, later layouts leave it false. Text that exactly fills three
                        // lines does not overflow, so it shows no button.
                        expanded = textLayoutResult.hasVisualOverflow
                    }
                },
                onClick = { offset ->
                    annotatedString.getStringAnnotations(offset, offset).firstOrNull()?.let {
                        onUrlLinkClick(it.item)
                    }
                }
            )

            // The 28dp gradient runs from transparent to the background color, fading out the last
            // visible line while the text is cut off.
            if (expanded) {
                //ぼかし用
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(28.dp)
                        .align(Alignment.BottomCenter)
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    SRThemeOld.colors.background.copy(alpha = 0.0f),
                                    SRThemeOld.colors.background.copy(alpha = 1.0f)
                                )
                            )
                        )
                )
            }
        }

        Spacer(modifier = Modifier.size(8.dp))

        // Swaps the button for a spacer of the same 25dp height, so the content below does not
        // shift when the button goes away.
        Crossfade(
            targetState = expanded,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            label = "SeeMore"
        ) { isExpanded ->
            if (isExpanded)
                // Lifting the limit before clearing the flag means later layouts no longer match
                // lineLimit == 3, so the button and fade stay hidden; a null tracker just skips
                // the event.
                RoundedCornerOutlinedButton(
                    onClick = {
                        lineLimit = Integer.MAX_VALUE
                        expanded = false
                        tracker?.trackProfileDetailM()
                    },
                    modifier = Modifier.size(90.dp, 25.dp),
                    text = stringResource(id = R.string.L_SEE_MORE),
                    contentPadding = PaddingValues(0.dp)
                )
            else {
                Spacer(modifier = Modifier.height(25.dp))
            }
        }
    }
}

/**
 * Stacks a bold value above a caption label with a 5dp gap; every caller here keeps the default
 * 16sp and 14sp sizes.
 */
@Composable
private fun RoomInfoValue(
    value: String,
    label: String,
    valueFontSize: TextUnit = 16.sp,
    labelFontSize: TextUnit = 14.sp
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = value, style = SRThemeOld.typography.headline.copy(
                fontSize = valueFontSize,
                fontWeight = FontWeight.Bold
            )
        )
        Spacer(modifier = Modifier.height(5.dp))
        Text(
            text = label, style = SRThemeOld.typography.caption.copy(
                fontSize = labelFontSize
            )
        )
    }
}

/**
 * Fixed 50dp header that always shows the room-info label and, only when title is non-empty, an
 * account-type label followed by the title.
 */
@Composable
private fun RoomProfileInfoContentTitle(title: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp)
            .background(SRThemeOld.colors.headerBackground)
            .padding(horizontal = defaultPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier.align(Alignment.CenterVertically),
            text = stringResource(id = R.string.L_ROOM_INFO),
            style = SRThemeOld.typography.body.copy(fontWeight = FontWeight.Bold)
        )
        if (title.isNotEmpty()) {
            // A weighted spacer takes up the leftover width, pushing the account-type label and
            // title to the end of the row.
            Spacer(modifier = Modifier.weight(1.0f))
            Text(
                modifier = Modifier.align(Alignment.CenterVertically),
                text = stringResource(id = R.string.L_ACCOUNT_TYPE) + "：",
                style = SRThemeOld.typography.caption.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            )
            Text(
                modifier = Modifier.align(Alignment.CenterVertically),
                text = title,
                style = SRThemeOld.typography.body.copy(fontWeight = FontWeight.Bold)
            )
        }
    }
}

/**
 * Public entry point; the visible sections depend on which fields of uiModel are set, non-null or
 * non-blank.
 */
@Composable
fun RoomProfileInfoSection(
    uiModel: RoomProfileUiModel,
    showGradeUiModel: ShowGrade,
    onUrlLinkClick: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .background(SRThemeOld.colors.background)
    ) {
        // An empty roomGroupConfigType hides the account-type part of the header.
        RoomProfileInfoContentTitle(title = uiModel.roomGroupConfigType)

        Spacer(modifier = Modifier.height(10.dp))

        // Bottom alignment keeps the figure columns level at their labels.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = defaultPadding, end = defaultPadding),
            verticalAlignment = Alignment.Bottom
        ) {
            RoomInfoValue(
                value = DpConverter.formatLevel(uiModel.roomLevel),
                label = stringResource(id = R.string.L_ROOM_LEVEL)
            )
            Spacer(modifier = Modifier.width(30.dp))

            RoomInfoValue(
                value = DpConverter.formatCount(uiModel.followerCount),
                label = stringResource(id = R.string.L_FOLLOWER)
            )

            Spacer(modifier = Modifier.width(30.dp))

            // The streak column appears only when the flag is set, and its value is the L_X_DAY
            // string formatted with liveContinuousDays.
            if (uiModel.hasLiveContinuousDays) {
                RoomInfoValue(
                    value = stringResource(id = R.string.L_X_DAY, uiModel.liveContinuousDays),
                    label = stringResource(id = R.string.L_LIVE_CONTINUOUS_DAYS),
                )
            }
        }
        Spacer(modifier = Modifier.size(20.dp))

        // The gauge is drawn only when the state is non-null, centered at a fixed 350dp width.
        uiModel.showRankGaugeState?.let {
            ShowRankGauge(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .width(350.dp),
                gaugeState = it
            )
        }


        // Whether this shows is read from uiModel.showGrade, but the grade that is drawn comes
        // from the separate showGradeUiModel argument.
        if (uiModel.showGrade.isDisplayed) {
            Spacer(modifier = Modifier.size(20.dp))

            RoomProfileShowRankSection(
                modifier = Modifier.padding(horizontal = 10.dp),
                grade = showGradeUiModel
            )
        }

        // A blank or whitespace-only description skips the whole block, including its 20dp spacer.
        if (uiModel.roomDescription.isNotBlank()) {
            Spacer(modifier = Modifier.size(20.dp))

            RoomDescription(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = defaultPadding, end = defaultPadding),
                description = uiModel.roomDescription,
                tracker = uiModel.tracker,
                onUrlLinkClick = onUrlLinkClick
            )
        }
        Spacer(modifier = Modifier.size(10.dp))
    }
}
