/*
 * Fetches the recommended event for the user's own room and turns both API errors and thrown
 * exceptions into null.
 */
package app.navigation.usecase

import analytics.AppLogger
import app.api.EventApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.RecommendEvent
import app.util3.UserHelper

class RecommendEventUseCaseImpl(
    private val eventDataSource: EventApi,
    private val userHelper: UserHelper,
) : RecommendEventUseCase {
    override suspend fun invoke(): RecommendEvent? {
        val ownerRoomId = userHelper.getOwnerRoomId()
        // Users without their own room get no recommendation.
        if (ownerRoomId == 0) return null
        // ApiResult.Error yields null without logging; only exceptions thrown by the fetch reach
        // onFailure, where they are logged and then also yield null.
        return runCatching {
            when (val response = eventDataSource.fetchRecommendEvent(ownerRoomId)) {
                is ApiResult.Success -> response.data
                is ApiResult.Error -> {
                    null
                }
            }
        }
            .onFailure { AppLogger.logError(it) }
            .getOrNull()
    }
}
