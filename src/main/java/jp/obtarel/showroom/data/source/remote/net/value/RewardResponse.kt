/*
 * Maps a JSON reward payload to a title, detail text, an enable flag and a nested dialog with an
 * image, description and actions.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class RewardResponse(
    @JsonProperty("dialog") val dialog: Dialog = Dialog(),
    @JsonProperty("title") val title: String = "",
    @JsonProperty("detail") val detail: String = "",
    @JsonProperty("enable_reward") val enableReward: Boolean = false
) : Serializable {

    /**
     * Implements Serializable like its parent, so a RewardResponse holding it can be
     * Java-serialized whole.
     */
    data class Dialog(
        @JsonProperty("actions") val actions: List<Action> = emptyList(),
        @JsonProperty("image_url") val imageUrl: String = "",
        @JsonProperty("description_url") val descriptionUrl: String? = null,
        @JsonProperty("description") val description: String = ""
    ) : Serializable

    data class Action(
        @JsonProperty("url") val url: String? = null,
        @JsonProperty("label") var label: String = ""
    ) : Serializable
}
