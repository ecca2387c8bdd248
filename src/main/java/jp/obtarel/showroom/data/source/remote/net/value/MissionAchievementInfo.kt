package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import app.deserializer.BooleanDeserializer
import java.io.Serializable

/**
 * ミッションクリアした事を示す達成情報.
 */
data class MissionAchievementInfo(
    /** クリアミッションがあるかどうか. */
    @JsonProperty("has_achievement")
    @JsonDeserialize(using = BooleanDeserializer::class)
    val hasAchievement: Boolean = false,
    /** クリアミッションしているミッションID一覧. */
    @JsonProperty("mission_ids")
    val missionIds: List<Int> = emptyList()
) : Serializable
