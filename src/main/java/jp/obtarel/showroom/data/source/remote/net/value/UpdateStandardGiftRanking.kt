/*
 * Holds a standard gift ranking update mapped by Jackson; each field defaults to zero or an empty
 * string when not given.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class UpdateStandardGiftRanking(
    @JsonProperty("t")
    val t: Int = 0,

    @JsonProperty("message")
    val message: String = "",

    @JsonProperty("message_en")
    val messageEn: String = "",

    @JsonProperty("color")
    val color: String = "",

    @JsonProperty("created_at")
    val createdAt: Long = 0
)
