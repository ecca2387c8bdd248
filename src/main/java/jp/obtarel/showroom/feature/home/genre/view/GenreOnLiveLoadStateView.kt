/*
 * A classic Android view that hosts Compose content to show a loading row or an error row with
 * retry for a paged genre list. Callers push a paging LoadState into loadState, and because it is
 * backed by Compose state, each assignment recomposes the content. Retry clicks are forwarded to
 * whichever Listener is set at click time.
 */
package jp.obtarel.showroom.feature.home.genre.view

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.AbstractComposeView
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.data.toErrorMessage
import loadstate.ErrorItemDelegate
import loadstate.LoadingItemDelegate
import androidx.paging.LoadState
import app.theme.Theme

class GenreOnLiveLoadStateView constructor(context: Context) : AbstractComposeView(context) {
    /**
     * Starts as NotLoading, so nothing is drawn until a Loading or Error state is assigned.
     */
    private val loadStateHolder: MutableState<LoadState> = mutableStateOf(LoadState.NotLoading(false))
    var listener: Listener? = null
    var loadState: LoadState
        get() = loadStateHolder.value
        set(loadState) {
            loadStateHolder.value = loadState
        }

    @Composable
    override fun Content() {
        Theme {
            // Any state other than LoadState.Loading or LoadState.Error, including the initial one, renders nothing.
            if (loadState is LoadState.Loading) {
                LoadingItemDelegate()
            } else if (loadState is LoadState.Error) {
                // The message is built by converting the paging error with toApiError and then
                // toErrorMessage; any null along the chain passes a null message.
                ErrorItemDelegate(
                    message = (loadState as? LoadState.Error)?.
                        error?.
                        toApiError()?.
                        toErrorMessage(context),
                    onClickRetry = remember(this) {
                        {
                            // The listener is read when retry is clicked, not when the lambda is
                            // remembered, so a listener set later still gets the call; with none
                            // set the click does nothing.
                            listener?.onRetry()
                        }
                    }
                )
            }
        }
    }

    interface Listener {
        fun onRetry()
    }
}
