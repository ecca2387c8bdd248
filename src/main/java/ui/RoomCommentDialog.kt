/*
 * Renders the room's comment form from a RoomCommentDialogUiState and reports each user action
 * through a callback, holding only the typed text itself. Typing updates the local text and calls
 * onCommentChanged, the post button sends the current text, and a PostCompletedEffect in the state
 * triggers onCommentPosted.
 */
package ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Gift
import jp.obtarel.showroom.feature.room.RoomCommentDialogUiState

/**
 * The room's comment form: a text field with a post button, and the suggested gifts below it. A
 * completed post hands the posted text to onCommentPosted once.
 */
@Composable
fun RoomCommentDialog(
    state: RoomCommentDialogUiState,
    onSubmitComment: (String) -> Unit,
    onCommentPosted: (String) -> Unit,
    onCommentChanged: (String) -> Unit,
    onGiftSelected: (Gift) -> Unit,
    onRefreshGifts: () -> Unit,
    onClearComment: () -> Unit,
) {
    // The typed text lives here; the state's comment replaces it when a post starts or ends.
    var text by remember(state.comment) { mutableStateOf(state.comment) }
    // LaunchedEffect restarts only when the effect changes by equals, so recomposing with the same
    // effect does not report the post again.
    val effect = state.effect
    LaunchedEffect(effect) {
        if (effect is RoomCommentDialogUiState.RoomCommentEffect.PostCompletedEffect) {
            // A null comment in the response is passed on as an empty string.
            onCommentPosted(effect.commentResponse.comment.orEmpty())
        }
    }
    Column(modifier = Modifier.fillMaxWidth().background(Color.White).padding(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextField(
                value = text,
                onValueChange = {
                    text = it
                    onCommentChanged(it)
                },
                modifier = Modifier.weight(1f),
                singleLine = true,
            )
            // Sends the local text, which may be ahead of state.comment; enabled comes from the
            // state, not from whether the text is empty.
            Button(onClick = { onSubmitComment(text) }, enabled = state.isEnabledSendButton) {
                Text(text = stringResource(R.string.L_POST_COMMENT))
            }
        }
        Row {
            state.suggestedGifts.forEach { gift ->
                TextButton(onClick = { onGiftSelected(gift) }) {
                    // The gift whose id equals selectedSuggestedGiftId is drawn red and every
                    // other one dark grey; a missing name shows as empty text.
                    Text(text = gift.gift_name.orEmpty(), color = if (gift.gift_id == state.selectedSuggestedGiftId) Color.Red else Color.DarkGray)
                }
            }
        }
    }
}
