/*
 * Sends heartbeats for a live and keeps the viewer count from each successful reply in a state
 * flow that starts at 0. A failure is only logged and leaves the last count in place.
 */
package app.repository

import app.api.ViewerPresenceApi
import analytics.AppLogger
import jp.obtarel.showroom.data.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ViewerPresenceRepositoryImpl(
    private val dataSource: ViewerPresenceApi
) : ViewerPresenceRepository {

    private val _viewerCount = MutableStateFlow(0)
    /**
     * A read-only view, so only sendHeartbeat changes the count.
     */
    private val viewerCount: Flow<Int> = _viewerCount.asStateFlow()

    override suspend fun sendHeartbeat(liveId: Long) {
        when (val result = dataSource.sendHeartbeat(liveId)) {
            is ApiResult.Success -> {
                _viewerCount.value = result.data.viewerCount
            }

            is ApiResult.Error -> {
                AppLogger.logError("viewerPresenceHeartbeat failed: ${result.message}")
            }
        }
    }

    override fun getViewerCount(): Flow<Int> = viewerCount
}
