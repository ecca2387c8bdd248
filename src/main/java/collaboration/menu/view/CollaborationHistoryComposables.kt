/*
 * Holds shared Compose content lambdas for a collaboration history list. Two of them are typed as
 * LazyItemScope extensions so they can be passed directly as lazy list item content: one shows an
 * empty-state message and the other a fixed spacer. The third takes no receiver and renders
 * CollaborationHistoryScreen with mock rooms. Being vals on an object, each lambda is created once
 * and reused.
 */
package collaboration.menu.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.getMockCollaborationHistoryRooms

object CollaborationHistoryComposables {

    /**
     * The text fills the row width and is centred, and the 60dp top padding pushes it well below
     * the list top. The LazyItemScope receiver is not used inside the lambda.
     */
    val noHistoryContent: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.L_NO_HISTORY),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 60.dp),
            color = Color.White,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }

    val dividerContent: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(40.dp))
    }

    /**
     * Live hours, collaboration and loading are fixed, and the click and load-more handlers do
     * nothing, so the screen shows its populated state without any view model.
     */
    val historyListContent: @Composable () -> Unit = {
        val rooms = getMockCollaborationHistoryRooms()
        CollaborationHistoryScreen(
            isLiveHours = true,
            isCollaborationEnabled = true,
            rooms = rooms,
            onRoomClick = { },
            isLoading = false,
            onLoadMore = { },
        )
    }
}
