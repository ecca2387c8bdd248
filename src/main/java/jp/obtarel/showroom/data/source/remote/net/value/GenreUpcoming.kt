/*
 * Upcoming lives for a genre, added to the common ApiResponse fields; a missing list decodes as
 * empty.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class GenreUpcoming(
    @JsonProperty("upcomings")
    val upcomingLives: List<UpcomingLive> = emptyList()
) : ApiResponse(), Serializable
