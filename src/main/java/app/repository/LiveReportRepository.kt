/*
 * Declares the live-report interface, whose two default methods forward to the abstract report and
 * getReportCategoryList, so an implementer supplies only those two.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.LiveReportCategory

interface LiveReportRepository {
    /**
     * Callers can use either name, since both reach the same implementation.
     */
    suspend fun getLiveReportCategories(): List<LiveReportCategory> = getReportCategoryList()
    suspend fun sendLiveReport(liveId: Int?, roomId: Int?, categoryId: Int, comment: String) =
        report(liveId, roomId, categoryId, comment)

    suspend fun report(
        liveId: Int?,
        roomId: Int?,
        categoryId: Int,
        comment: String,
    )

    suspend fun getReportCategoryList(): List<LiveReportCategory>
}
