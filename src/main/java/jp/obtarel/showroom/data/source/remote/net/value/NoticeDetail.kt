/*
 * Jackson-mapped notice usable as a HomeNestedItem; eventId stays null when absent, while missing
 * start_at and end_at become 0.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class NoticeDetail(
    @JsonProperty("name")
    val name: String = "",
    @JsonProperty("event_id")
    val eventId: Int? = null,
    @JsonProperty("url")
    val url: String = "",
    @JsonProperty("start_at")
    val startAt: Int = 0,
    @JsonProperty("end_at")
    val endAt: Int = 0,
    @JsonProperty("image_url")
    val imageUrl: String = "",
) : HomeNestedItem
