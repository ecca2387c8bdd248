package collaboration.menu.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import w0.c4_2
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import jp.obtarel.showroom.R

/**
 * Content for the single lazy-list item shown when no room matches the search.
 */
object NoRoomFoundContent {
    @Composable
    fun Content(item: LazyItemScope) {
        // The message gets 52 dp of space before it and 60 dp after it.
        Spacer(c4_2.i(Modifier, 52.dp))
        Text(
            text = stringResource(R.string.L_NO_ROOM_FOUND),
            modifier = c4_2.h(Modifier, 0f, 1, null),
            color = Color.b.i(),
            fontSize = 14.sp,
            textAlign = TextAlign.b.a()
        )
        Spacer(c4_2.i(Modifier, 60.dp))
    }
}
