/*
 * Toggles a room's follow state through LiveRoomApi and reports the outcome on event streams.
 * Without a login session it signals followChanged and stops. Otherwise it sends the opposite of
 * the current state, and on success it publishes the new state, notifies FollowViewModel and
 * clears missions when an achievement is reported. Every failure path returns null.
 */
package app.follow

import androidx.lifecycle.LiveData
import app.api.LiveRoomApi
import app.livedata.EventLiveData
import app.repository.MissionRepository
import app.room.FollowViewModel
import app.util3.UserHelper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.FollowRequestParam
import jp.obtarel.showroom.data.source.remote.net.value.hasAchievement

class FollowUseCaseImpl(
    private val followEvent: FollowViewModel,
    private val userHelper: UserHelper,
    private val dataSource: LiveRoomApi,
    private val missionRepository: MissionRepository
) : FollowUseCase {

    /**
     * Read-only LiveData views are exposed; only this class sets values.
     */
    private val mutableErrorMessage = EventLiveData<String>()
    override val errorMessage: LiveData<String> = mutableErrorMessage

    private val mutableFollowChanged = EventLiveData<Unit>()
    override val followChanged: LiveData<Unit> = mutableFollowChanged

    private val mutableFollowStatus = EventLiveData<FollowState>()
    override val followStatus: LiveData<FollowState> = mutableFollowStatus

    override suspend fun toggleFollow(roomId: Int, nowFollowing: Boolean): FollowRequestParam? {
        if (!userHelper.hasLoginSession()) {
            // followChanged is set only here, as the signal that there is no session; no status or
            // error is published in this case.
            mutableFollowChanged.setValue(Unit)
            return null
        }
        // Example: nowFollowing = true sends UnFollow and, on success, publishes UnFollowed and
        // returns UnFollow.
        val status = if (nowFollowing) {
            FollowRequestParam.UnFollow
        } else {
            FollowRequestParam.Follow
        }
        val result = dataSource.followRoom(roomId, status)
        if (result is ApiResult.Success) {
            when (status) {
                FollowRequestParam.Follow -> mutableFollowStatus.setValue(FollowState.Followed)
                FollowRequestParam.UnFollow -> mutableFollowStatus.setValue(FollowState.UnFollowed)
            }
            followEvent.requestFollow(roomId, status)
            if (result.data.missionAchievementInfo.hasAchievement()) {
                missionRepository.clearMissions()
            }
            return status
        }
        // A result that is neither Success nor Error publishes nothing and returns null.
        if (result is ApiResult.Error) {
            val message = result.message
            mutableErrorMessage.setValue(message)
        }
        return null
    }
}
