/*
 * Serializable quest state that Jackson parses from snake_case JSON keys; numbers default to zero
 * and flags to false, while color is the only nullable field and stays null when its key is
 * absent.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class QuestData(
    @JsonProperty("quest_level")
    val questLevel: Int = 0,

    @JsonProperty("title")
    val title: String = "",

    @JsonProperty("goal_point")
    val goalPoint: Int = 0,

    @JsonProperty("number_of_items")
    val numberOfItems: Int = 0,

    @JsonProperty("rest_items")
    val restItems: Int = 0,

    @JsonProperty("color")
    val color: String? = null,

    @JsonProperty("support_id")
    val supportId: Int = 0,

    @JsonProperty("is_acquired")
    val isAcquired: Boolean = false,

    @JsonProperty("is_animation")
    val isAnimation: Boolean = false
) : Serializable
