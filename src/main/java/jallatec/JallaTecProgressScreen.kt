/*
 * Renders an overlay card that shows progress toward the next level of a JallaTecLevel. Tapping
 * the outer box calls onCloseClicked, and so does the close button in the footer. When the level
 * has no next level, the card shows a full-width max-level image; otherwise it shows a centered
 * title followed by ConditionList for the next level. The footer follows in both cases and, when
 * the next level has more than one condition, adds a line stating the count. Side margins widen in
 * landscape.
 */
package jallatec

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import compose.components.RoundedCornerButton
import app.theme.SRThemeOld
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecLevel

@Composable
@SuppressLint("ComposableNaming")
fun progressScreen(level: JallaTecLevel, onCloseClicked: () -> Unit) {
    // Landscape uses 108dp side margins instead of 24dp, which keeps the card narrower on wide
    // screens.
    val horizontalPadding = if (SRThemeOld.isLandscape()) 108.dp else 24.dp

    // clickable comes first in the chain, so its hit area covers the padding and system-bar insets
    // as well as the card.
    Box(
        modifier = Modifier
            .clickable(onClick = onCloseClicked)
            .verticalScroll(rememberScrollState())
            .padding(PaddingValues(vertical = 16.dp, horizontal = horizontalPadding))
            .systemBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(nextLevelButtonColor, RoundedCornerShape(5.dp))
                .clickable(enabled = false) {}
        ) {
            val nextLevel = level.nextLevel
            // With no next level, the max-level drawable is scaled to fill the width in place of
            // the title and conditions.
            if (nextLevel == null) {
                Image(
                    painterResource(R.drawable.ic_active_fan_level_max),
                    null,
                    Modifier.fillMaxWidth(),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillWidth
                )
            } else {
                header()
                ConditionList(nextLevel)
            }
            // Drawn after either branch, so the close button is always shown.
            footer(level, onCloseClicked)
        }
    }
}

@Composable
private fun footer(level: JallaTecLevel, onCloseClicked: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(top = 24.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val closeText = stringResource(R.string.L_CLOSE)
        val blackButtonColors = blackButtonColors()
        val paddingVertical12 = PaddingValues(vertical = 12.dp)

        // The button takes half the card width and is given only vertical content padding.
        RoundedCornerButton(
            onClick = onCloseClicked,
            modifier = Modifier.fillMaxWidth(0.5f),
            text = closeText,
            colors = blackButtonColors,
            contentPadding = paddingVertical12
        )

        // The 32dp slot is kept even when empty, so the card height does not shift with the
        // condition count.
        Box(
            modifier = Modifier.height(32.dp),
            contentAlignment = Alignment.Center
        ) {
            val conditions = level.nextLevel?.conditions
            // A missing next level or missing conditions counts as 0. For example, 3 conditions
            // show the message with 3, while 0 or 1 leave the slot blank.
            val count = conditions?.size ?: 0
            if (count > 1) {
                val message = stringResource(R.string.L_FANS_MISSION_MULTI, count)
                val typography = SRThemeOld.getTypography().bodySmall.copy(
                    color = SRThemeOld.getColors().onBackground,
                    fontWeight = FontWeight.Medium
                )
                Text(message, style = typography)
            }

        }
    }
}

@Composable
private fun header() {
    val title = stringResource(R.string.L_FANS_NEXT_LEVEL)
    val paddingModifier = Modifier
        .padding(vertical = 24.dp)
        .fillMaxWidth()
    // Copies the theme headline style and overrides only its color and weight.
    val typography = SRThemeOld.getTypography().headlineSmall.copy(
        color = SRThemeOld.getColors().onBackground,
        fontWeight = FontWeight.Black
    )

    Text(title, paddingModifier, textAlign = TextAlign.Center, style = typography)
}
