package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ミッションジャンルリスト.
 */
data class MissionGenres(
    @JsonProperty("genre_list")
    val list: List<MissionGenre> = emptyList()
)
