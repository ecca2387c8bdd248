/*
 * Quest progress is read from JSON by Jackson, and each property is bound to its snake_case key.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import app.deserializer.BooleanDeserializer
import java.io.Serializable

/**
 * Defaults let missing keys fall back to zero, empty, null or false, and the completion flag is
 * parsed by BooleanDeserializer.
 */
data class QuestState(
    @JsonProperty("quest_level") val questLevel: Int = 0,
    @JsonProperty("quest_list") val questList: List<QuestData> = emptyList(),
    @JsonProperty("support") val support: Support = Support(),
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("contributor_list_url") val contributorListUrl: String? = null,
    @JsonProperty("is_all_quest_completed") @JsonDeserialize(using = BooleanDeserializer::class) val isAllQuestCompleted: Boolean = false
) : Serializable
