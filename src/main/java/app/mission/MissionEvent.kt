/*
 * Events the mission screen reports: an API failure, or a reward claimed for an item id.
 */
package app.mission

import jp.obtarel.showroom.data.ApiError

sealed class MissionEvent {
    data class Error(val apiError: ApiError) : MissionEvent()
    data class RewardReceived(val itemId: String) : MissionEvent()
}
