/*
 * Builds a top bar with a back button that calls onClickBack directly and a title cut to one line
 * with an ellipsis, stacked above a full-width divider.
 */
package prireno

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import compose.components.AppDivider
import compose.components.BackCircleTopAppBarButton
import app.theme.SRThemeOld

@Composable
fun RalvaDorToolbar(
    title: String,
    onClickBack: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        TopAppBar(
            title = {
                Text(
                    text = title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            },
            navigationIcon = {
                BackCircleTopAppBarButton(
                    onClick = onClickBack
                )
            },
            backgroundColor = SRThemeOld.colors.topBarBackground(),
            elevation = 0.dp,
        )

        // The bar's elevation is 0 dp, so it casts no shadow, and this divider is what separates
        // the bar from the content below.
        AppDivider()
    }
}
