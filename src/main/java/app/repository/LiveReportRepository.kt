package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.LiveReportCategory

interface LiveReportRepository {
    suspend fun getLiveReportCategories(): List<LiveReportCategory>
    /**
     * liveId and roomId may be null; categoryId and comment are always required.
     */
    suspend fun sendLiveReport(liveId: Int?, roomId: Int?, categoryId: Int, comment: String)
}
