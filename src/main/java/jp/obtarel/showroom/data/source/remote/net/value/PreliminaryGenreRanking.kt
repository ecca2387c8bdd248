/*
 * Carries one genre's ranking read from JSON: a genre id and image, plus a nullable Rank for each
 * of four periods (daily, weekly, monthly, annually), each defaulting to an empty Rank.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class PreliminaryGenreRanking(
    @JsonProperty("genre_id")
    val genreId: Int = 0,
    @JsonProperty("image")
    val image: String = "",
    @JsonProperty("daily")
    val daily: Rank? = Rank(),
    @JsonProperty("weekly")
    val weekly: Rank? = Rank(),
    @JsonProperty("monthly")
    val monthly: Rank? = Rank(),
    @JsonProperty("annually")
    val annually: Rank? = Rank()
) : Serializable
