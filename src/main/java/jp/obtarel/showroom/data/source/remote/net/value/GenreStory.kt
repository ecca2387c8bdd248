/*
 * Genre story row decoded from JSON, which exposes only the lives that have something to show.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class GenreStory(
    @JsonProperty("genre_id")
    val genreId: Int = -1,

    @JsonProperty("title")
    val title: String = "",

    @JsonProperty("lives")
    private val lives: List<StoryItem>
) : Serializable {

    /**
     * Computed once on first read: a live is kept if it has a room image or a video URL, so one
     * with both empty is dropped.
     */
    val items: List<StoryItem> by lazy {
        lives.filter { it.roomImageUrl.isNotEmpty() || it.videoUrl.isNotEmpty() }
    }
}
