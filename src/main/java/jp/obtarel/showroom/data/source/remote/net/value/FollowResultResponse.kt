/*
 * Result reply for a follow action that can also carry mission achievement data.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

class FollowResultResponse : ResultResponse() {

    @JsonProperty("mission")
    var missionAchievementInfo: MissionAchievementInfo? = null
}
