package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.LiveReportCategory

interface LiveReportRepository {
    /**
     * liveId and roomId may each be null; the implementation throws on failure.
     */
    suspend fun report(
        liveId: Int?,
        roomId: Int?,
        categoryId: Int,
        comment: String,
    )

    suspend fun getReportCategoryList(): List<LiveReportCategory>
}
