/*
 * Holds two lazy-list item lambdas for the received-requests screen: a centered gray empty-state
 * message and a fixed spacer. They are stored as vals, so callers pass the same lambda instance on
 * every use. Both take LazyItemScope as receiver and are meant for a LazyColumn-style item call.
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

object CollaborationReceivedComposables {

    /**
     * Fills the row width with the text centered, and uses 60dp of top padding to push it down
     * from the list's top.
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
     * Adds 40dp of vertical space as its own list item.
     */
    val receivedSpacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(40.dp))
    }
}
