/*
 * Shows a room owner's monthly rank report at most once a month for each login user id. The
 * current month is encoded as a yyyyMM integer and compared with the stored month. Non-owners
 * always get null.
 */
package app.home

import app.api.RankingApi
import app.util3.UserHelper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.RankResult
import jp.obtarel.showroom.pref.RankResultPref
import jp.obtarel.showroom.pref.UserPref
import time.YearMonthProvider
import analytics.AppLogger

class RankResultUseCaseImpl(

    private val showRankDataSource: RankingApi,

    private val rankResultPref: RankResultPref,

    private val userPref: UserPref,

    private val userHelper: UserHelper,

) : RankResultUseCase {

    override suspend fun fetchRankResultIfMonthChanged(): RankResult? {
        return if (userHelper.isRoomOwner) {
            // 更新された場合のみ表示
            val current =
                "%1$04d%2$02d".format(YearMonthProvider.year, YearMonthProvider.month).toInt()
            val userId = userPref.SR_LOGIN_USER_ID().get()
            val lastDisplayedYearMonth = rankResultPref.getDisplayedYearMonth(
                userId = userId
            )

            // Month 12 of year Y encodes as Y*100+12 and the next January as (Y+1)*100+1, which is
            // 89 larger, so integer order follows calendar order across years.
            when {
                // A negative stored value is treated as no record. The current month is saved and
                // nothing is shown, so the first report appears in a later month.
                lastDisplayedYearMonth < 0 -> {
                    rankResultPref.putDisplayedMonth(
                        userId = userId,
                        displayedRankResultYearMonth = current
                    )
                    null
                }
                current > lastDisplayedYearMonth -> {
                    // The month is saved only when a report arrives, so a failed fetch is retried
                    // on the next call. A report with an empty showRankDetail is still saved but
                    // returns null.
                    fetchRankMonthlyReport()?.also {
                        rankResultPref.putDisplayedMonth(
                            userId = userId,
                            displayedRankResultYearMonth = current
                        )
                    }?.takeIf { rankResult -> rankResult.showRankDetail.isNotEmpty() }
                }
                else -> null
            }
        } else {
            null
        }
    }

    /**
     * Exceptions are logged and turned into null, and any non-Success ApiResult also gives null.
     */
    private suspend fun fetchRankMonthlyReport(): RankResult? {
        val response = runCatching {
            showRankDataSource.fetchRankResult()
        }.onFailure(AppLogger::logError).getOrNull()
        return when (response) {
            is ApiResult.Success -> response.data
            else -> null
        }
    }
}
