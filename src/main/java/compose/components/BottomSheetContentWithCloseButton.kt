/*
 * Lays out a bottom sheet as a column: a close button aligned to the end, then a box with rounded
 * top corners and the given background that holds the caller's content. When scrolling is on, the
 * close button and the content scroll together, because the scroll modifier sits on the column and
 * not on the box.
 */
package compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld

@Composable
fun BottomSheetContentWithCloseButton(
    modifier: Modifier = Modifier,
    backgroundColor: Color = SRThemeOld.colors.getPrimary(),
    onCloseClick: () -> Unit,
    // Makes the whole sheet scroll vertically if true
    scrollable: Boolean = true,
    content: @Composable BoxScope.() -> Unit
) {
    // When scrollable is false, the plain Modifier adds nothing to the chain.
    val scrollModifier = if (scrollable) {
        Modifier.verticalScroll(rememberScrollState())
    } else {
        Modifier
    }
    // The scroll modifier comes before the caller's modifier in the chain, so padding passed in by
    // the caller is applied inside the scrolled area.
    Column(
        modifier = Modifier
            .background(Color.Transparent)
            .then(scrollModifier)
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CloseButton(
            modifier = Modifier
                .align(Alignment.End)
                .offset(x = (-2).dp),
            onClick = onCloseClick
        )
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .background(backgroundColor)
        ) {
            content()
        }
    }
}
