/*
 * Fetches the notice popups from the home data source, logging any thrown exception and falling
 * back to an empty list for errors or any non-success ApiResult.
 */
package app.home

import analytics.AppLogger
import app.remote.HomeNetworkDataSource
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.NoticePopup

class NoticePopupUseCaseImpl(
    private val homeNetworkDataSource: HomeNetworkDataSource
) : NoticePopupUseCase {
    override suspend fun fetchNoticePopup(): List<NoticePopup> {
        val result = runCatching { homeNetworkDataSource.fetchNoticePopup() }
        result.exceptionOrNull()?.let { AppLogger.logError(it) }
        return when (val popup = result.getOrNull()) {
            is ApiResult.Success -> popup.data.popups
            else -> emptyList()
        }
    }
}
