/*
 * Draws the recommend-event popup panel. It shows a centered title and a full-width divider, then
 * a padded column with the event image, name, period, summary, description image, two full-width
 * buttons and a closing note. All content comes from a RecommendEventState, and the composable
 * keeps no state of its own. It only reports taps through onEventDetail and onClose, and the
 * caller decides what happens next. Colors and text styles come from SRThemeOld and the getColor
 * helpers. Only the top corners of the panel are rounded.
 */
package event.recommend

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import app.theme.SRThemeOld
import app.theme.getColor01
import app.theme.getColor06
import app.theme.getColor07
import app.theme.getColor34
import coil.compose.AsyncImage
import compose.components.Divider
import compose.components.RoundedCornerButton
import compose.components.RoundedCornerOutlinedButton
import compose.components.safeDrawingPaddingBottomAndHorizontal
import jp.obtarel.showroom.R

/**
 * Renders the strings in recommendEvent as they arrive, with no further formatting. onEventDetail
 * fires from the filled button and onClose from the outlined one. The caller's modifier is applied
 * only to the outer Column.
 */
@Composable
fun RecommendEvent(
    recommendEvent: RecommendEventState,
    onEventDetail: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = SRThemeOld.colors
    val typography = SRThemeOld.typography

    // Modifiers apply in order, so the background is drawn over the full size before the
    // safe-drawing padding is added. The background therefore also fills the padded edges. The
    // inner column adds its own 20.dp padding separately.
    Column(
        modifier = modifier
            .background(
                color = colors.background,
                shape = RoundedCornerShape(
                    topStart = 4.dp,
                    topEnd = 4.dp,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp
                )
            )
            .safeDrawingPaddingBottomAndHorizontal(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // CenterHorizontally overrides the column's Start alignment for the title only; the 13.dp
        // vertical padding sets the header height.
        Text(
            stringResource(R.string.L_EVENT_RECOMMEND_TITLE),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(vertical = 13.dp),
            fontWeight = FontWeight.Bold,
            style = typography.title,
        )
        // The divider sits in the outer column, so it spans the full panel width and ignores the
        // inner 20.dp padding.
        Divider(modifier = Modifier.fillMaxWidth())
        // Everything below the divider gets 20.dp padding on all sides and stays left-aligned
        // unless a child overrides it.
        Column(
            modifier = Modifier
                .padding(20.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The header image is inset 45.dp per side on top of the 20.dp column padding.
            // FillWidth stretches it to that width, with its height following the aspect ratio.
            // The clip comes after sizing, so the 4.dp corners apply to the final bounds. A null
            // contentDescription leaves it unannounced by accessibility services.
            AsyncImage(
                model = recommendEvent.eventImage,
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 45.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.FillWidth,
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Long event names are cut to two lines and end with an ellipsis.
            Text(
                text = recommendEvent.eventName,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = typography.label.copy(fontWeight = FontWeight.Bold),
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The label and period are joined by a full-width space. When eventPeriod is empty
            // (formatPeriod returns "" for missing timestamps), only the label and that space
            // appear.
            Text(
                text = "${stringResource(R.string.L_EVENT_PERIOD_LABEL)}　${recommendEvent.eventPeriod}",
                style = typography.body.copy(color = getColor07(), lineHeight = 17.sp),
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The summary is capped at three lines with an ellipsis and uses a taller 22.sp line
            // height for readability.
            Text(
                text = recommendEvent.abstraction,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = typography.bodyLarge.copy(lineHeight = 22.sp),
            )
            Spacer(modifier = Modifier.height(18.dp))
            // The description image spans the full inner width, with its height taken from its
            // aspect ratio. Unlike the header image, it is neither inset nor clipped.
            AsyncImage(
                model = recommendEvent.descriptionImage,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // This is the primary action. The label color is set both in textStyle and as the
            // button's contentColor, so the text uses getColor06 either way.
            RoundedCornerButton(
                onClick = onEventDetail,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                text = stringResource(R.string.L_EVENT_RECOMMEND_SHOW_DETAIL),
                textStyle = typography.button.copy(color = getColor06()),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = getColor34(),
                    contentColor = getColor06(),
                ),
                cornerRadius = 4.dp,
            )
            Spacer(modifier = Modifier.height(10.dp))
            // The close action is drawn as an outline with a 1.dp border. It has the same 40.dp
            // height and 4.dp corners as the primary button.
            RoundedCornerOutlinedButton(
                onClick = onClose,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                text = stringResource(R.string.L_CLOSE),
                textStyle = typography.label,
                border = BorderStroke(1.dp, getColor01()),
                cornerRadius = 4.dp,
            )
            Spacer(modifier = Modifier.height(12.dp))
            // The closing note is centered across the full inner width, in the same muted color as
            // the period line.
            Text(
                text = stringResource(R.string.L_EVENT_RECOMMEND_ENTRY_NOTE),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = typography.body.copy(color = getColor07(), lineHeight = 18.sp),
            )
        }
        // Adds blank space equal to the navigation bar height at the bottom of the outer column,
        // below the inner padding.
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
    }
}
