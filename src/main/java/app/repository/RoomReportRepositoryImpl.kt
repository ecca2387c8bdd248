/*
 * Sends live reports and serves report categories through LiveReportApi. Categories are fetched
 * once and cached in memory; the mutex guards writes and reads of that cache, and errors from
 * either call are thrown as server exceptions.
 */
package app.repository

import app.api.LiveReportApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.LiveReportCategory
import jp.obtarel.showroom.data.toServerException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RoomReportRepositoryImpl(
    private val dataSource: LiveReportApi,
) : LiveReportRepository {

    /**
     * Starts empty, and an empty list means the categories are not loaded yet.
     */
    private var reportCategories: List<LiveReportCategory> = ArrayList()
    private val mutex = Mutex()

    override suspend fun report(
        liveId: Int?,
        roomId: Int?,
        categoryId: Int,
        comment: String,
    ) {
        when (val result = dataSource.reportLive(liveId, roomId, categoryId, comment)) {
            is ApiResult.Success -> {
                // do nothing
            }

            is ApiResult.Error -> {
                throw result.toServerException()
            }
        }
    }

    override suspend fun getReportCategoryList(): List<LiveReportCategory> {
        // If the server returns an empty list, the cache stays empty and the next call fetches
        // again.
        if (reportCategories.isEmpty()) {
            when (val result = dataSource.fetchReportCategories()) {
                is ApiResult.Success -> mutex.withLock {
                    reportCategories = result.data.list
                }

                is ApiResult.Error -> {
                    throw result.toServerException()
                }
            }
        }
        return mutex.withLock {
            reportCategories
        }
    }
}
