/*
 * Groups one daily mission window, bounded by start_at and end_at, with a single composite mission
 * plus lists of continuous and single missions.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class DailyMissions(
    @JsonProperty("start_at") val startAt: Long = 0L,
    @JsonProperty("end_at") val endAt: Long = 0L,
    @JsonProperty("composite_mission") val compositeMission: Mission = Mission(),
    @JsonProperty("continuous_mission") val continuousMissions: List<Mission> = emptyList(),
    @JsonProperty("single_mission") val singleMissions: List<Mission> = emptyList()
)
