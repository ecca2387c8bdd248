/*
 * Renders a VideoThumbnailItem in the holder's ComposeView under Theme. Clicks invoke whichever
 * callback is in Compose state at click time, passing the position captured by the last bind.
 */
package home.top.viewholder

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

import app.onlive.followers.VideoThumbnail
import app.theme.Theme

import jp.obtarel.showroom.data.source.remote.net.value.VideoThumbnailItem

class VideoThumbnailViewHolder(
    private val composeView: ComposeView
) : RecyclerView.ViewHolder(composeView) {
    
    /**
     * Defaults to a no-op until setCallback replaces it.
     */
    private val callback = mutableStateOf<(Int) -> Unit>({})

    fun bind(item: VideoThumbnailItem, position: Int) {
        composeView.setContent {
            Theme {
                VideoThumbnail(
                    video = item,
                    onClick = { callback.value(position) }
                )
            }
        }
    }

    fun setCallback(callback: (Int) -> Unit) {
        this.callback.value = callback
    }
    
    /**
     * コールバックの現在値を取得
     */
    fun getCallback(): (Int) -> Unit = callback.value
}
