/*
 * Renders a scrollable confirmation dialog with a title, a count-based description, one row per
 * navigator and two action buttons. LordaLioDialogView lays out the column and draws each row with
 * NavigatorItemView, passing it the avatar image and user name of each NavigatorItem.
 * getLordaLioDescription formats two string resources with the number of navigators and hands both
 * results, with an accent-colored span style, to highlightFirst. Apart from the remembered scroll
 * position, no state is held. Taps go straight to onClickSelectNavigator or onClickSkip.
 */
package dialog.compose

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import compose.components.highlightFirst
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.NavigatorItem
import app.theme.SRTheme
import app.theme.SRThemeOld
import app.theme.color22
import app.theme.color28

@Composable
fun LordaLioDialogView(
    navigators: List<NavigatorItem>,
    onClickSkip: () -> Unit,
    onClickSelectNavigator: () -> Unit,
) {
    // verticalScroll comes before the padding, so the padding lies inside the scrollable area and
    // scrolls with the content. The horizontal inset follows the orientation: 80dp in landscape,
    // 28dp otherwise.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(
                horizontal =
                if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    80.dp
                else 28.dp
            )
            .padding(top = 32.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.L_NAVIGATOR_CONFIRM_DIALOG_TITLE),
            textAlign = TextAlign.Center,
            style = SRTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
        )

        // The description receives navigators.size. For example, a list of three navigators passes
        // 3 into both format calls in getLordaLioDescription.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = getLordaLioDescription(navigators.size),
            textAlign = TextAlign.Center,
            style = SRTheme.typography.overline.copy(fontSize = 16.sp)
        )

        Spacer(modifier = Modifier.height(4.dp))

        // This inner column centers the navigator rows and spaces them 8dp apart, independently of
        // the outer column's spacing.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Each navigator becomes one full-width row. An empty list draws no rows, and the
            // description is then formatted with 0.
            navigators.forEach { navigator ->
                NavigatorItemView(
                    modifier = Modifier.fillMaxWidth(),
                    imageUrl = navigator.avatarImage,
                    name = navigator.userName
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // This primary button gets an accent background drawn by the modifier. Its content lambda
        // comes from LordaLioDialogComposables instead of being written inline.
        Button(
            modifier = Modifier
                .background(
                    color = SRTheme.colors.accent.fourth,
                    shape = RoundedCornerShape(2.dp),
                )
                .fillMaxWidth(),
            content = LordaLioDialogComposables.confirmSelectNavigatorButtonContent,
            onClick = onClickSelectNavigator
        )

        // The skip button has no background modifier and so keeps the Button's default look.
        Button(
            modifier = Modifier
                .fillMaxWidth(),
            content = LordaLioDialogComposables.confirmSkipToBroadcastingButtonContent,
            onClick = onClickSkip
        )
    }
}

@Composable
fun NavigatorItemView(
    modifier: Modifier = Modifier,
    imageUrl: String,
    name: String
) {
    // The row color is chosen from the SRThemeOld dark flag: color22 in dark theme, color28
    // otherwise. Padding is applied after background, so the color also fills the 8dp inset.
    Row(
        modifier = modifier
            .background(
                color = if (SRThemeOld.colors.isDarkTheme) color22 else color28,
                shape = RoundedCornerShape(3.dp)
            )
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start)
    ) {
        // Coil loads imageUrl asynchronously into a 28dp box. The contentDescription is null, so
        // accessibility services skip the image and rely on the name text beside it.
        Image(
            modifier = Modifier.size(28.dp),
            painter = rememberAsyncImagePainter(model = imageUrl),
            contentDescription = null
        )
        Text(
            text = name,
            style = SRTheme.typography.overline.copy(fontWeight = FontWeight.Bold)
        )
    }
}


// Builds the description text with the current number highlighted.
@Composable
fun getLordaLioDescription(count: Int): AnnotatedString {
    // Both resources are formatted with the same count, so the highlight target is built from
    // exactly the value placed in the description.
    val description = stringResource(id = R.string.L_NAVIGATOR_CONFIRM_DIALOG_DESCRIPTION2).format(count)
    val target = stringResource(id = R.string.L_NAVIGATOR_CONFIRM_DIALOG_CURRENT_NUMBER).format(count)
    // highlightFirst receives the full description, the target text and a span style in the accent
    // color.
    return highlightFirst(description, target, SpanStyle(color = SRTheme.colors.accent.fourth))
}
