/*
 * Renders a TodayPickupRoom through a themed composable inside the holder's ComposeView. The click
 * handler sits in Compose state and is read only when a click happens. setCallback may therefore
 * come before or after bind, and a later call also takes effect for content already set.
 */
package home.top.viewholder

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import app.onlive.followers.TodayPickupItem
import app.theme.Theme

import jp.obtarel.showroom.data.source.remote.net.value.TodayPickupRoom

/**
 * TodayPickUpのViewHolder
 */
class TodayPickupViewHolder(
    private val composeView: ComposeView
) : RecyclerView.ViewHolder(composeView) {

    /**
     * Starts as a no-op, so a click before setCallback does nothing.
     */
    private val callback = mutableStateOf<(Int) -> Unit>({})
    private var viewLifecycleOwner: LifecycleOwner? = null

    /**
     * Each call replaces the whole composition content, and the position captured here is what the
     * callback receives on click.
     */
    fun bind(item: TodayPickupRoom, position: Int) {
        composeView.setContent {
            Theme {
                TodayPickupItem(
                    item = item,
                    onClick = { callback.value(position) }
                )
            }
        }
    }

    fun setCallback(callback: (Int) -> Unit) {
        this.callback.value = callback
    }

    fun setViewLifecycleOwner(viewLifecycleOwner: LifecycleOwner?) {
        this.viewLifecycleOwner = viewLifecycleOwner
    }
    
    /**
     * コールバックの現在値を取得
     */
    fun getCallback(): (Int) -> Unit = callback.value
}
