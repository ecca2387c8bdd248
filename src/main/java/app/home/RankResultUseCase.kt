/*
 * Contract for getting the monthly rank result only after the month changes.
 */
package app.home

import jp.obtarel.showroom.data.source.remote.net.value.RankResult

interface RankResultUseCase {
    suspend fun fetchRankResultIfMonthChanged(): RankResult?
}
