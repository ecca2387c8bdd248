/*
 * Maps a genre's pickup block from JSON, keeping the raw lives list private and exposing only a
 * filtered view of it.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class PickupOnLives(
    @JsonProperty("genre_id") val genreId: Int = -1,
    @JsonProperty("title") val title : String = "",
    @JsonProperty("lives") private val lives: List<StoryItem>
) : Serializable {

    // Only lives that have a room image or a video to show
    val items: List<StoryItem> by lazy {
        // Built once on first access, then reused; an item with both URLs empty is skipped, so
        // items can be shorter than lives or empty.
        arrayListOf<StoryItem>().apply {
            lives.forEach { item ->
                if(item.roomImageUrl.isNotEmpty() || item.videoUrl.isNotEmpty())
                    add(item)
            }
        }
    }
}
