/*
 * Describes one mission bound from JSON, with current and target progress values, level values and
 * reward fields. rewardType and the two flags are read through custom deserializers instead of
 * Jackson's default mapping.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

import app.deserializer.BooleanDeserializer
import app.deserializer.MissionRewardTypeDeserializer

/**
 * Every field has a default, but they differ: isActive defaults to true, isDaily to false, and
 * rewardType to OTHER.
 */
data class Mission(
    @JsonProperty("mission_id") val missionId: Int = 0,
    @JsonProperty("title") val title: String = "",
    @JsonProperty("reward_type")
    @JsonDeserialize(using = MissionRewardTypeDeserializer::class)
    val rewardType: MissionRewardType = MissionRewardType.OTHER,
    @JsonProperty("reward_id") val rewardId: Int = 0,
    @JsonProperty("reward") val rewardTitle: String = "",
    @JsonProperty("reward_url") val rewardUrl: String = "",
    @JsonProperty("current_value") val currentValue: Int = 0,
    @JsonProperty("target_value") val targetValue: Int = 0,
    @JsonProperty("remain_reward") val remainReward: Int = 0,
    @JsonProperty("current_level") val currentLevel: Int = 0,
    @JsonProperty("max_level") val maxLevel: Int = 0,
    @JsonProperty("is_daily")
    @JsonDeserialize(using = BooleanDeserializer::class)
    val isDaily: Boolean = false,
    @JsonProperty("is_active")
    @JsonDeserialize(using = BooleanDeserializer::class)
    val isActive: Boolean = true,
) {
    /**
     * True only when remainReward is positive, so the default 0 or a negative count reports no
     * reward left.
     */
    val hasRemainingReward get() = remainReward > 0
}
