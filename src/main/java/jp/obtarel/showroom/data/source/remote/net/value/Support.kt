/*
 * Support-goal progress decoded by Jackson, with ranked supporters under support_users; absent
 * fields fall back to zero, false, empty or null.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class Support(
    @JsonProperty("support_id") val supportId: Int = 0,
    @JsonProperty("is_achieved") val isAchieved: Boolean = false,
    @JsonProperty("goal_point") val goalPoint: Int = 0,
    @JsonProperty("title") val title: String = "",
    @JsonProperty("current_point") val currentPoint: Int = 0,
    @JsonProperty("tutorial_url") val tutorialUrl: String? = null,
    @JsonProperty("next_level") val nextLevel: Int = 0,
    @JsonProperty("support_users") val velbeFen: List<SupportUser> = emptyList(),
) : Serializable
