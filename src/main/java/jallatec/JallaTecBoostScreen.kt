/*
 * Draws a dimmed overlay with a card that shows a room's progress toward its next boost level, and
 * closes on a tap outside the card or on the close button. JallaTecBoostScreen picks the card
 * content from level.nextLevel. When it is null, only the completed message and the footer show.
 * Otherwise the header, the current and next level icons, the condition list and the gold button
 * come before the footer. The color constants here are shared by these sections and by the
 * condition list.
 */
package jallatec

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import compose.components.RoundedCornerButton
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecLevel
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import app.theme.SRThemeOld

/**
 * Used for the condition bars, the completed title and the gold button's background and disabled
 * tint.
 */
val goldColor = Color(4294961418L)

/**
 * Background behind the condition bars in ConditionList.
 */
val secondaryColor = Color(4293763398L)

/** The boost card's dark ground, the gold button's text and the self menu's fan-boost button. */
val jallaTecBackgroundColor = Color(0xFF1B2A3A)

/**
 * Text color of the gold button, set through its textStyle instead of the button's content color.
 */
val showGoldTextColor = Color(0xFF2B1D00)

val JallaTecButtonBackgroundColor = Color(0xFF2E4A66)

@Composable
fun JallaTecBoostScreen(
    room: JallaTecRoom,
    level: JallaTecLevel,
    onShowGoldClicked: () -> Unit,
    onCloseClicked: () -> Unit
) {
    val scrollState = rememberScrollState()
    // Landscape gets a wider side margin, so the card stays narrower on wide screens.
    val horizontalPadding = if (SRThemeOld.isLandscape) 108.dp else 24.dp
    // The clickable comes before verticalScroll and padding, so a tap anywhere in the box counts
    // as a tap outside the card, including the padded margin, and it calls onCloseClicked.
    Box(
        modifier = Modifier
            .clickable(
                onClick = onCloseClicked
            )
            .verticalScroll(scrollState)
            .padding(
                horizontal = horizontalPadding,
                vertical = 16.dp
            )
            .systemBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        // The card's own clickable uses a no-op handler that is remembered so it stays the same
        // lambda across recompositions. It takes taps inside the card so they do not reach the
        // outer box and close the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = jallaTecBackgroundColor,
                    shape = RoundedCornerShape(5.dp)
                )
                .clickable(
                    enabled = true,
                    onClick = remember { {} }
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val nextLevel = level.nextLevel
            // A null nextLevel means no further level exists, so the completed section replaces
            // all progress content.
            if (nextLevel == null) {
                BoostCompletedSection()
            } else {
                Header()
                IconsSection(room, level)
                Spacer(modifier = Modifier.height(24.dp))
                // nextLevel is already known to be non-null here, so ConditionList gets the
                // non-null value.
                ConditionList(
                    nextLevel,
                    barColor = goldColor,
                    backgroundColor = secondaryColor
                )
                Spacer(modifier = Modifier.height(16.dp))
                ShowGoldButtonSection(onShowGoldClicked)
            }
            // Footer is drawn in both branches, so the close button is always available.
            Footer(level, onCloseClicked)
        }
    }
}

@Composable
fun BoostCompletedSection() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(48.dp))
        Text(
            text = stringResource(R.string.L_FANS_PAID_GIFT_FINISHED_TITLE),
            textAlign = TextAlign.Center,
            style = SRThemeOld.typography.title.copy(
                color = goldColor,
                fontWeight = FontWeight.Bold
            )
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.L_FANS_PAID_GIFT_FINISHED_CAPTION),
            style = SRThemeOld.typography.caption.copy(
                color = SRThemeOld.colors.text,
                fontWeight = FontWeight.Normal
            )
        )
    }
}

@Composable
fun Footer(
    level: JallaTecLevel,
    onCloseClicked: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(top = 24.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Takes half the card width, compared with 0.8 for the gold button.
        RoundedCornerButton(
            onClick = onCloseClicked,
            modifier = Modifier.fillMaxWidth(0.5f),
            text = stringResource(R.string.L_CLOSE),
            colors = blackButtonColors(),
            contentPadding = PaddingValues(vertical = 12.dp)
        )
        // The fixed 32dp height reserves the same space whether or not the mission text shows, so
        // the card does not change height.
        Box(
            modifier = Modifier.height(32.dp),
            contentAlignment = Alignment.Center
        ) {
            // For example, three conditions show the multi-mission text with 3, one condition
            // shows nothing, and a missing next level gives null and also shows nothing.
            val conditionSize = level.nextLevel?.conditions?.size
            if (conditionSize != null && conditionSize > 1) {
                Text(
                    text = stringResource(R.string.L_FANS_MISSION_MULTI, conditionSize),
                    style = SRThemeOld.typography.caption.copy(
                        color = SRThemeOld.colors.text,
                        fontWeight = FontWeight.Normal
                    )
                )
            }
        }
    }
}

@Composable
fun Header() {
    Text(
        text = stringResource(R.string.L_FANS_PAID_GIFT),
        modifier = Modifier
            .padding(vertical = 24.dp)
            .fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = SRThemeOld.typography.headline.copy(
            color = SRThemeOld.colors.text,
            fontWeight = FontWeight.Bold
        )
    )
}

@Composable
fun IconsSection(
    room: JallaTecRoom,
    level: JallaTecLevel
) {
    // Returns early when there is no next level, so nothing is drawn. The check also covers the
    // non-null assertion on level.nextLevel further down.
    if (level.nextLevel == null) {
        return
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The current level's icon goes on the left and the next level's icon goes on the right,
        // with the arrow between them. Both use the room's base URL and image version.
        levelIcon(
            baseUrl = room.levelImageBaseUrl,
            level = level.level,
            type = room.imageVersion
        )
        // The arrow is decorative and has no content description. Its 8dp side padding sits inside
        // the 40dp size.
        Image(
            painter = painterResource(id = R.drawable.ic_active_fan_right_arrow),
            contentDescription = null,
            modifier = Modifier
                .size(40.dp)
                .padding(horizontal = 8.dp),
            alignment = Alignment.Center
        )
        levelIcon(
            baseUrl = room.levelImageBaseUrl,
            level = level.nextLevel!!.level,
            type = room.imageVersion
        )
    }
}

@Composable
fun ShowGoldButtonSection(
    onShowGoldClicked: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        RoundedCornerButton(
            onClick = onShowGoldClicked,
            modifier = Modifier.fillMaxWidth(0.8f),
            text = stringResource(R.string.L_SHOW_GOLD_HERE),
            textStyle = SRThemeOld.typography.button.copy(color = showGoldTextColor),
            colors = ButtonDefaults.buttonColors(
                goldColor,
                Color.Black,
                goldColor.copy(alpha = 0.12f)
            ),
            contentPadding = PaddingValues(vertical = 12.dp)
        )
    }
}
