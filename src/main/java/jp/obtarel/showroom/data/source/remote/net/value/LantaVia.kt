/*
 * Holds a title and a detail string bound from JSON by Jackson, each defaulting to empty.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class LantaVia(
    @JsonProperty("title")
    val title: String = "",
    @JsonProperty("detail")
    val detail: String = "",
) : Serializable
