/*
 * A HomeNestedItem mapped by Jackson from a video entry; id defaults to -1 and episodeId to null,
 * and the other fields to empty strings or zero.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class VideoThumbnailItem(
    @JsonProperty("id")
    val id: Int = -1,

    @JsonProperty("name")
    val name: String = "",

    @JsonProperty("page_url")
    val pageUrl: String = "",

    @JsonProperty("image_url")
    val imageUrl: String = "",

    @JsonProperty("video_time")
    val videoTimeSec: Int = 0,

    @JsonProperty("episode_id")
    val episodeId: Int? = null
) : HomeNestedItem
