/*
 * Builds the body of a confirmation dialog for changing a room's viewing regulation. A scrollable
 * area holds a title, a description and, for RESTRICTED only, two extra paragraphs. The title
 * depends on the layout flag, and the description depends on both the regulation and the flag. A
 * cancel/confirm button row sits below, outside the scroll area. One scroll state drives both the
 * verticalScroll modifier and drawFadeEdges, so the edge shading tracks the current scroll offset.
 */
package room.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import compose.components.DialogButtonRow
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import app.theme.SRTheme

@Composable
fun ChangeRoomRegulationDialog(
    regulation: RoomRegulation,
    isAltLayout: Boolean,
    onPositiveClick: () -> Unit = {},
    onNegativeClick: () -> Unit = {}
) {
    // Remembered so the scroll position survives recomposition. The same instance must reach both
    // drawWithContent and verticalScroll, or the shading would not match what is on screen.
    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier
            .padding(top = 34.dp, bottom = 39.dp, start = 24.dp, end = 25.dp)
            .fillMaxWidth(),
    ) {
        // With weight(1f, fill = false), the box shrinks to short content. When the text is too
        // tall, the box gets only the height left after the spacer and buttons, so the buttons
        // stay visible and the text scrolls instead.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .drawWithContent {
                        // Content is drawn first so the shading paints over the text, not under
                        // it.
                        drawContent()
                        drawFadeEdges(scrollState)
                    }
                    .verticalScroll(scrollState),
            ) {
                val titleText = if (isAltLayout) {
                    stringResource(id = R.string.L_CHANGE_VIEWING_LIMIT_SETTING_DIALOG_TITLE2)
                } else {
                    stringResource(id = R.string.L_CHANGE_VIEWING_LIMIT_SETTING_DIALOG_TITLE)
                }
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = titleText,
                    textAlign = TextAlign.Center,
                    style = SRTheme.typography.title.copy(fontWeight = FontWeight.Bold),
                )

                Spacer(modifier = Modifier.height(8.dp))

                // There are four cases. ALLOWED picks one string per layout flag. Every other
                // regulation value, RESTRICTED included, falls to the else branch and picks
                // another string per flag.
                val descriptionText = if (regulation == RoomRegulation.ALLOWED) {
                    if (isAltLayout) {
                        stringResource(id = R.string.L_CHANGE_VIEWING_LIMIT_SETTING_DIALOG_DESCRIPTION)
                    } else {
                        stringResource(id = R.string.L_VIEWING_LIMIT_SETTING_CONFIRMATION_DESCRIPTION_1)
                    }
                } else {
                    if (isAltLayout) {
                        stringResource(id = R.string.L_VIEWING_LIMIT_SETTING_CONFIRMATION_DESCRIPTION_3)
                    } else {
                        stringResource(id = R.string.L_VIEWING_LIMIT_SETTING_CONFIRMATION_DESCRIPTION_2)
                    }
                }
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = descriptionText,
                    textAlign = TextAlign.Center,
                    style = SRTheme.typography.body,
                )

                // The two extra paragraphs appear only for RESTRICTED. Any other value that is not
                // ALLOWED gets the else-branch description but nothing more.
                if (regulation == RoomRegulation.RESTRICTED) {
                    Spacer(modifier = Modifier.height(12.dp))

                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 26.dp, end = 25.dp),
                        text = stringResource(id = R.string.L_CHANGE_VIEWING_LIMIT_SETTING_DIALOG_DESCRIPTION_2),
                        textAlign = TextAlign.Center,
                        style = SRTheme.typography.body.copy(fontWeight = FontWeight.Bold),
                    )

                    Spacer(modifier = Modifier.height(21.dp))

                    Text(
                        modifier = Modifier,
                        text = stringResource(id = R.string.L_CHANGE_VIEWING_LIMIT_SETTING_DIALOG_DESCRIPTION_3),
                        style = SRTheme.typography.body,
                    )
                }
            }
        }

        // This gap is outside the scrolling box, so it stays fixed between the text and the
        // buttons.
        Spacer(modifier = Modifier.height(21.dp))

        DialogButtonRow(
            onCancel = onNegativeClick,
            onConfirm = onPositiveClick,
        )
    }
}

// Shades the top and bottom edges while there is more content to scroll to.
fun ContentDrawScope.drawFadeEdges(scrollState: ScrollState) {
    // A scroll value above 0 means content is hidden above. A 20dp band then fades from 10% black
    // at the top to clear.
    if (scrollState.value > 0) {
        drawRect(
            brush = Brush.verticalGradient(
                listOf(
                    Color.Black.copy(alpha = 0.1f),
                    Color.Transparent
                ),
            ),
            topLeft = Offset.Zero,
            size = Size(this.size.width, 20.dp.toPx())
        )
    }
    // A value below maxValue means content is hidden below. When everything fits, both value and
    // maxValue are 0, so neither band is drawn; at the very bottom, only the top band shows.
    if (scrollState.value < scrollState.maxValue) {
        drawRect(
            brush = Brush.verticalGradient(
                listOf(
                    Color.Transparent,
                    Color.Black.copy(alpha = 0.1f)
                ),
            ),
            topLeft = Offset(0F, this.size.height - 20.dp.toPx()),
            size = Size(this.size.width, 20.dp.toPx())
        )
    }
}
