/*
 * Declares a follow toggle for a room. Its outcome comes back both as the returned request value
 * and through three LiveData streams.
 */
package app.follow

import androidx.lifecycle.LiveData
import jp.obtarel.showroom.data.source.remote.net.value.FollowRequestParam

interface FollowUseCase {
    val followChanged: LiveData<Unit>
    val followStatus: LiveData<FollowState>
    val errorMessage: LiveData<String>
    suspend fun toggleFollow(roomId: Int, nowFollowing: Boolean): FollowRequestParam?
}
