/*
 * Renders the battle timer badge, choosing its content from the current BattleProgress value: a
 * plain countdown while the battle runs, a pulsing red-styled countdown near the end, a swinging
 * alarm followed by a loading message before the result, and a break-time countdown afterwards.
 * Every countdown string comes from useTimer, which polls the server clock and reformats the
 * seconds left as mm:ss. NormalStyledRow and AlertStyledRow supply the two pill backgrounds, so
 * each branch only lays out an icon and text inside one of them.
 */
package app.battle.gauge

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.battle.BattleProgress
import app.theme.getColor44
import app.util3.DateTimeUtils
import jp.obtarel.showroom.R
import kotlin.math.ceil
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

@Composable
fun BattleTime(
    modifier: Modifier = Modifier,
    readFloatValue: Float,
    battleProgressState: BattleProgress,
    remainingSeconds: Long,
    breakTimeSeconds: Long
) {
    // readFloatValue drives both the upward offset and the scale about the bottom centre, so at 0
    // the badge collapses to its bottom edge and at 1 it is full size and lifted 14dp.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .offset(y = (-14).dp * readFloatValue)
            .graphicsLayer(
                scaleX = readFloatValue,
                scaleY = readFloatValue,
                transformOrigin = TransformOrigin(0.5f, 1f)
            ),
        contentAlignment = Alignment.Center
    ) {
        // NONE and FORCE_END draw nothing, leaving only the empty Box.
        when (battleProgressState) {
            BattleProgress.NONE -> {}

            BattleProgress.IN_PROGRESS -> {
                NormalStyledRow {
                    Image(
                        painter = painterResource(R.drawable.ic_collabo_end_time),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = useTimer(remainingSeconds),
                        color = Color.White,
                        fontSize = 12.sp
                    )
                }
            }

            BattleProgress.END_SOON -> {
                val text = useTimer(remainingSeconds)
                // The Animatable is remembered, so it keeps its value across recompositions while
                // this branch stays in the composition.
                val scale = remember { Animatable(1f) }
                // Pulse every time the displayed time changes.
                LaunchedEffect(text) {
                    // Snapping to 1.2 and then springing back with damping ratio 0.2 makes the
                    // badge overshoot and wobble before it settles at 1. Because the effect is
                    // keyed on the mm:ss string, this happens about once a second and also on
                    // first entry.
                    scale.snapTo(1.2f)
                    scale.animateTo(1f, animationSpec = spring(dampingRatio = 0.2f, stiffness = 200f))
                }
                // The scale modifier goes in first, so all three background layers of the alert
                // row grow and shrink together with the content.
                AlertStyledRow(modifier = Modifier.scale(scale.value)) {
                    Image(
                        painter = painterResource(R.drawable.ic_collabo_time_critical),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = text,
                        color = Color.White,
                        fontSize = 12.sp
                    )
                }
            }

            BattleProgress.BEFORE_RESULT -> {
                val infiniteTransition = rememberInfiniteTransition(label = "ringing_alarm_transition")
                // The rotation swings between -15 and 15 degrees, taking 200 ms for each direction
                // before it reverses.
                val rotation by infiniteTransition.animateFloat(
                    initialValue = -15f,
                    targetValue = 15f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(200),
                        repeatMode = RepeatMode.Reverse
                    ),
                    label = "ringing_alarm_rotation"
                )
                // This flag and the effect below belong to this branch, so leaving BEFORE_RESULT
                // and coming back resets the flag to true and plays the alarm again.
                var showBreakTimeMessage by remember { mutableStateOf(true) }
                // The ringing alarm is shown for two seconds only.
                LaunchedEffect(Unit) {
                    delay(2000L)
                    showBreakTimeMessage = false
                }
                if (showBreakTimeMessage) {
                    AlertStyledRow {
                        Icon(
                            imageVector = Icons.Default.Alarm,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .size(14.dp)
                                .rotate(rotation),
                            tint = Color.White
                        )
                    }
                } else {
                    NormalStyledRow {
                        Text(
                            text = "バトル最新の結果をロード中…",
                            color = Color.White,
                            fontSize = 12.sp
                        )
                    }
                }
            }

            // The break-time countdown is placed inside the L_BREAK_TIME_DESC string resource as
            // its format argument.
            BattleProgress.AFTER_RESULT -> {
                NormalStyledRow {
                    Image(
                        painter = painterResource(R.drawable.ic_collabo_end_time),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(
                            R.string.L_BREAK_TIME_DESC,
                            useTimer(breakTimeSeconds)
                        ),
                        color = Color.White,
                        fontSize = 12.sp
                    )
                }
            }

            BattleProgress.FORCE_END -> {}
        }
    }
}

/**
 * Counts down to the given end time (epoch seconds) and returns the time left as mm:ss.
 */
@Composable
private fun useTimer(initialRemainingSeconds: Long): String {
    // The value starts at 0, so the first frame shows 00:00 until the effect below has read the
    // server clock.
    var secondsLeft by remember { mutableLongStateOf(0L) }

    // Keying on the argument cancels the running loop and starts a new one whenever a different
    // end time is passed in.
    LaunchedEffect(initialRemainingSeconds) {
        while (true) {
            val nowMs = DateTimeUtils.getServerTimeMillis()
            // The argument is multiplied by 1000 and compared with the server clock in
            // milliseconds, so the result is the number of milliseconds left.
            val diff = initialRemainingSeconds * 1000L - nowMs
            // Rounding up keeps a partial second on screen. For example, 61,200 ms left gives
            // ceil(61.2) = 62 and shows 01:02, while 0 or a negative difference shows 00:00 and
            // stops the loop.
            val calculated = if (diff > 0L) ceil(diff / 1000.0).toLong() else 0L
            secondsLeft = calculated
            if (calculated == 0L) break
            // Polling every 500 ms means the display changes within half a second of each
            // whole-second boundary.
            delay(500.milliseconds)
        }
    }

    // The string is rebuilt when secondsLeft changes. For example, 125 becomes 02:05. Minutes are
    // not capped, so 6000 seconds shows as 100:00.
    val formatted by remember(secondsLeft) {
        derivedStateOf {
            val minutes = secondsLeft / 60L
            val remainingSecondsPart = secondsLeft % 60L
            minutes.toString().padStart(2, '0') + ":" + remainingSecondsPart.toString().padStart(2, '0')
        }
    }
    return formatted
}

@Composable
fun NormalStyledRow(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // Only the top-start and bottom-end corners are rounded, which gives the badge its slanted
    // pill look.
    val shape = RoundedCornerShape(topStart = 10.dp, bottomEnd = 10.dp)
    // The outer 4dp padding acts as a transparent margin, and the 70% black panel is drawn only
    // inside it.
    Row(
        modifier = modifier
            .background(Color.Transparent)
            .padding(4.dp)
            .background(Color.Black.copy(alpha = 0.7f), shape)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}

@Composable
fun AlertStyledRow(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // The three layers go from a 20% tint to 50% to a solid fill of getColor44. Each corner radius
    // is 2dp smaller than the one outside it, matching the 2dp padding between layers so the
    // corners stay concentric. The 10dp inner shape is the same as NormalStyledRow's panel.
    val outerShape = RoundedCornerShape(topStart = 14.dp, bottomEnd = 14.dp)
    val middleShape = RoundedCornerShape(topStart = 12.dp, bottomEnd = 12.dp)
    val innerShape = RoundedCornerShape(topStart = 10.dp, bottomEnd = 10.dp)
    Row(
        modifier = modifier
            .background(getColor44().copy(alpha = 0.2f), outerShape)
            .padding(2.dp)
            .background(getColor44().copy(alpha = 0.5f), middleShape)
            .padding(2.dp)
            .background(getColor44(), innerShape)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}
