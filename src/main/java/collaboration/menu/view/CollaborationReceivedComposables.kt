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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.mockCollaborationReceivedSection
import paging.NextPage

object CollaborationReceivedComposables {

    /**
     * Stored as a value so every recomposition reuses the same lambda instance.
     */
    val noReceivedRequestLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.L_NO_RECEIVED_REQUEST),
            modifier = Modifier.fillMaxWidth().padding(top = 60.dp),
            color = Color.Gray,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * A fixed 40dp gap used as its own lazy-list item.
     */
    val receivedSpacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(40.dp))
    }
}

/**
 * One mock section, no progress indicator and no-op callbacks, so the preview needs no paging or
 * network.
 */
private val previewLambda: @Composable () -> Unit = {
    showReceivedRoom(
        data = listOf(mockCollaborationReceivedSection),
        nextPage = NextPage.NOT_DEFINED,
        cancelRequest = {},
        showProgress = false,
        onScrolledToEnd = {}
    )
}

/**
 * Only the preview tooling calls this, hence the suppression.
 */
@Suppress("UnusedPrivateMember")
@Preview
@Composable
private fun PreviewReceivedRoom() = previewLambda.invoke()
