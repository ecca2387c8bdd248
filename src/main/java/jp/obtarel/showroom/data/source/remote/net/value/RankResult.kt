/*
 * Holds a rank result read from JSON under the annotated keys and can be used wherever
 * HomeDialogData is expected. Every field except lastMonthPoint has a default, so an absent key
 * gives an empty string or zero.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class RankResult(
    @JsonProperty("result_message") val resultMessage: String = "",
    @JsonProperty("show_rank_subdivided") val showRankDetail: String = "",
    @JsonProperty("lastMonthPoint") val lastMonthPoint: Int,
    @JsonProperty("event_rank") val eventRank: String = "",
    @JsonProperty("league_id") val leagueId: Int = 0,
    @JsonProperty("league_label_url") val leagueLabelUrl: String = "",
    @JsonProperty("rank_price") val rankPrice: Int = 0,
    @JsonProperty("available_time_charge") val availableTimeCharge: Int = 0
): Serializable, HomeDialogData {

    /**
     * Only the value 1 counts as true, so 0, 2 or a missing key (default 0) all return false.
     */
    fun isShowTimeCharge(): Boolean = availableTimeCharge == 1
}
