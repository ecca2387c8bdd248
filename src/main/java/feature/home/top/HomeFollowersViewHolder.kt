/*
 * Renders one HomeOnLiveFollowers item as a Compose OnLiveFollowers list inside the holder's
 * ComposeView. Follower taps and the onClickAll action go to callbacks the adapter sets once, at
 * creation.
 */
package feature.home.top

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import app.onlive.followers.OnLiveFollowers
import app.theme.Theme
import jp.obtarel.showroom.data.source.remote.net.value.HomeOnLiveFollowers

/**
 * ホーム配信中フォロワー一覧セルの ComposeView を保持する ViewHolder
 */
class HomeFollowersViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

    private var followersListener: (Int, HomeOnLiveFollowers) -> Unit = { _, _ -> }
    /**
     * This is backed by Compose state, so assigning a new action after bind recomposes with it.
     * The empty default means an unset action does nothing.
     */
    var retryAction: () -> Unit by mutableStateOf<() -> Unit>({ })

    fun bind(item: HomeOnLiveFollowers) {
        composeView.setContent {
            Theme {
                OnLiveFollowers(
                    followerRooms = item.items.take(14),
                    onClickFollower = { position -> followersListener(position, item) },
                    onClickAll = retryAction,
                )
            }
        }
    }

    fun setFollowersListener(listener: (Int, HomeOnLiveFollowers) -> Unit) {
        followersListener = listener
    }
}
