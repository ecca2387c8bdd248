/*
 * A Compose-backed Android view that draws a tab's room menu bubble, chosen by a bubble type set
 * from view code. Both bubbleType and event live in snapshot state, so assigning either from
 * outside recomposes Content. In the idle state the current event becomes two lines of styled text
 * showing the time left and then a rank or quest level. The loading state shows a red NEW badge,
 * and the done state or no type draws nothing.
 */
package jp.obtarel.showroom.feature.room.menu.button

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.room.menu.RedBadge
import app.room.menu.drawAnimatedInfoText
import app.util3.DateTimeUtils
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Event
import app.repository.CyteRaTabBubbleType
import theme.ShowroomTheme
import event.date.hoursUntil

class RoomMenuCyteRaBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Backed by mutableStateOf so that plain view code can set the type and Content redraws; it
     * starts as null, which draws nothing.
     */
    private val bubbleTypeState = mutableStateOf<CyteRaTabBubbleType?>(null)
    var bubbleType: CyteRaTabBubbleType? by bubbleTypeState

    private val eventState = mutableStateOf<Event.ExpectedEvent?>(null)
    var event: Event.ExpectedEvent? by eventState

    @Composable
    override fun Content() {
        ShowroomTheme {
            when (bubbleType) {
                CyteRaTabBubbleType.IdleState -> {
                    // remember has no key; the derived state reads event through eventState, so it
                    // recomputes only when event is reassigned, and it is rebuilt whenever the
                    // idle branch re-enters composition.
                    val eventText by remember {
                        derivedStateOf {
                            createEventAnnotatedString(event)
                        }
                    }
                    // A null event or a day count of -1 yields an empty string, which is blank and
                    // hides the text.
                    drawAnimatedInfoText(
                        text = eventText,
                        visible = !eventText.isBlank()
                    )
                }
                CyteRaTabBubbleType.DoneState -> {
                    // 何もしない
                }
                CyteRaTabBubbleType.LoadingState -> {
                    RedBadge(
                        modifier = Modifier.padding(bottom = 5.dp),
                        text = stringResource(R.string.L_NEW)
                    )
                }
                null -> {
                    // 何もしない
                }
            }
        }
    }

    /**
     * Builds a small first line with the time left, then, for every subtype but
     * NonCompetitionEvent, a second larger line. Only the unit suffixes on that line drop back to
     * 8sp.
     */
    private fun createEventAnnotatedString(event: Event.ExpectedEvent?): AnnotatedString {
        if (event == null) return AnnotatedString.Builder().apply { append("") }.toAnnotatedString()

        // The day count picks the first line: 3 gives L_EVENT_EXPIRE_DATE formatted with 3, and 0
        // switches to the hour-based texts below.
        val expireTimeText = DateTimeUtils.daysSinceNow(event.endedAt)

        if (expireTimeText == -1)
            return AnnotatedString.Builder().apply { append("") }.toAnnotatedString()

        return AnnotatedString.Builder().apply {
            val endTimeSmallText = when (expireTimeText) {
                0 -> {
                    // endedAt is scaled by 1000 for hoursUntil, while daysSinceNow takes it
                    // unscaled.
                    val rem = hoursUntil(event.endedAt * 1000L)
                    // With 5 hours left, the last-day text is formatted with 5; at 1 hour or less
                    // it uses the end-soon text, which has no number.
                    if (rem > 1) {
                        context.getString(R.string.L_EVENT_DATE_LAST_DAY, rem)
                    } else {
                        context.getString(R.string.L_EVENT_DATE_END_SOON)
                    }
                }
                else -> context.getString(R.string.L_EVENT_EXPIRE_DATE, expireTimeText)
            }
            withStyle(
                style = SpanStyle(
                    fontSize = 8.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            ) {
                append(endTimeSmallText)
            }
            // set line break
            if (event !is Event.ExpectedEvent.NonCompetitionEvent) {
                // Subtypes not matched below still get this line break, with nothing after it.
                append("\n")

                withStyle(
                    style = SpanStyle(
                        fontSize = 10.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                ) {
                    // A rank of 3 shows as a 10sp 3 followed by the rank suffix at 8sp.
                    when (event) {
                        is Event.ExpectedEvent.RankingEvent -> {
                            append("${event.ranking.rank}")
                            withStyle(
                                style = SpanStyle(
                                    fontSize = 8.sp,
                                    fontWeight = FontWeight.SemiBold,
                                )
                            ) {
                                append(context.getString(R.string.L_RANK_SUFFIX))
                            }
                        }
                        is Event.ExpectedEvent.QuestEvent -> {
                            // クエストの場合、現在のランキングとクエストレベルに追記
                            if (event.showRanking && event.ranking != null) {
                                // The rank appears only when the quest event asks for it and
                                // carries a ranking; the trailing space separates it from the
                                // quest level, which this branch always appends.
                                append("${event.ranking.rank}")
                                withStyle(
                                    style = SpanStyle(
                                        fontSize = 8.sp,
                                        fontWeight = FontWeight.SemiBold,
                                    )
                                ) {
                                    append(context.getString(R.string.L_RANK_SUFFIX) + " ")
                                }
                            }
                            append("${event.quest.questLevel}")
                            withStyle(
                                style = SpanStyle(
                                    fontSize = 8.sp,
                                    fontWeight = FontWeight.SemiBold,
                                )
                            ) {
                                append(context.getString(R.string.L_SUPPORT_POINT_LEVEL))
                            }
                        }
                        else -> {
                            // do nothing
                        }
                    }
                }
            }
        }.toAnnotatedString()
    }
}
