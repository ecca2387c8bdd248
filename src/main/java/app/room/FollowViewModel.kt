/*
 * Maps a follow or unfollow request to the matching FollowState for a room and publishes it as
 * LiveData.
 */
package app.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import jp.obtarel.showroom.data.source.remote.net.value.FollowRequestParam

class FollowViewModel {

    private val mutableState = MutableLiveData<FollowState>()

    val state: LiveData<FollowState> = mutableState

    fun requestFollow(roomId: Int, followRequest: FollowRequestParam) {
        // Each assignment replaces the previous state, even one for another room, and must run on
        // the main thread.
        when (followRequest) {
            FollowRequestParam.Follow -> mutableState.value = FollowState.Followed(roomId)
            FollowRequestParam.UnFollow -> mutableState.value = FollowState.UnFollowed(roomId)
        }
    }
}
