/*
 * Draws the empty-search message: a line of white text, centered and 14sp, between two fixed
 * vertical gaps.
 */
package collaboration.menu.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import jp.obtarel.showroom.R

object NoRoomFoundContent {
    @Composable
    fun Content(item: LazyItemScope) {
        // There are 52dp above and 60dp below, so the block is 112dp taller than the text alone.
        Spacer(Modifier.height(52.dp))
        // The text fills the whole row width so that TextAlign.Center centers it across the list
        // and not only within the text's own width.
        Text(
            text = stringResource(R.string.L_NO_ROOM_FOUND),
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(60.dp))
    }
}
