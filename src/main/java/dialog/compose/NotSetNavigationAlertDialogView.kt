/*
 * Compose content for a dialog shown when no navigator is set: a centered loading spinner, and a
 * dialog body with a title, a highlighted description and two full-width buttons. alertDialogView
 * builds its description through notSetNavigatorDescription and only forwards the two click
 * callbacks, so the caller decides what selecting or skipping does. Nothing here keeps state.
 */
package dialog.compose

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.Highlight
import app.theme.SRTheme
import compose.components.highlightAll
import jp.obtarel.showroom.R

/**
 * The outer box pads 32dp left and right and 16dp top and bottom, then adds the navigation bar
 * inset so the spinner clears the system bar.
 */
@Composable
fun loadingView() =
    Box(
        Modifier.padding(PaddingValues(32.dp, 16.dp)).navigationBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        // The full-width inner box gives the spinner the whole row to center in.
        Box(Modifier.fillMaxWidth()) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = Highlight,
            )
        }
    }

/**
 * Horizontal padding follows the current orientation: 80dp in landscape and 28dp otherwise. The
 * description count is fixed at 5 here.
 */
@Composable
fun alertDialogView(
    isBeginner: Boolean,
    onClickSkip: () -> Unit,
    onClickSelectNavigator: () -> Unit,
) = Column(
    modifier = Modifier
        .padding(
            horizontal = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) 80.dp else 28.dp,
        )
        .padding(
            top = 32.dp,
            bottom = 20.dp,
        ),
    verticalArrangement = Arrangement.spacedBy(8.dp),
) {

    // タイトル
    Text(
        text = stringResource(id = R.string.L_NOT_SET_NAVIGATOR_DIALOG_TITLE),
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = SRTheme.typography.title.copy(
            fontWeight = FontWeight.Bold
        )
    )

    // 説明文
    Text(
        text = notSetNavigatorDescription(isBeginner, 5),
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = SRTheme.typography.body.copy(
            fontSize = 16.sp,
        )
    )

    // The column's spacedBy(8.dp) also applies around this spacer, so the gap before the first
    // button is 8 + 8 + 8 = 24dp.
    Spacer(Modifier.height(8.dp))

    // ボタン
    Button(
        onClick = onClickSelectNavigator,
        modifier = Modifier
            .background(SRTheme.colors.accent.primary, RoundedCornerShape(2.dp))
            .fillMaxWidth(),
        content = {
            NotSetNavigationAlertDialogComposables.alertSelectNavigatorButtonContent
                .invoke(this)
        },
    )
    // As with the accent-filled button above, the content lambda runs with this Button's RowScope
    // as its receiver.
    Button(
        onClick = onClickSkip,
        modifier = Modifier.fillMaxWidth(),
        content = {
            NotSetNavigationAlertDialogComposables.alertSkipToBroadcastingButtonContent
                .invoke(this)
        }
    )
}

/**
 * Picks the beginner or regular description and formats count into it. It formats the same count
 * into the max-number string, which goes to highlightAll as the only highlight text, with an
 * accent-primary SpanStyle. With count 5, a %d placeholder in both strings becomes 5.
 */
@Composable
fun notSetNavigatorDescription(isBeginner: Boolean, count: Int) = highlightAll(
    (if (isBeginner) {
        stringResource(id = R.string.L_BEGINNERS_NOT_SET_NAVIGATOR_DIALOG_DESCRIPTION)
    } else {
        stringResource(id = R.string.L_NOT_SET_NAVIGATOR_DIALOG_DESCRIPTION2)
    })
        .format(count),
            highlightTexts = listOf(
                stringResource(
                    id = R.string.L_NOT_SET_NAVIGATOR_DIALOG_DESCRIPTION_MAX_NUMBER
                ).format(count)
            ),
            spanStyle = SpanStyle(color = SRTheme.colors.accent.primary),
        )
