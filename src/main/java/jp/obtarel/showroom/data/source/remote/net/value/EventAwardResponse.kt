/*
 * Wraps one page of trophy awards together with its pagination numbers, reading the JSON trophies
 * key into eventAwards.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Every page number defaults to 0 and the award list to empty rather than null.
 */
data class EventAwardResponse(
    @JsonProperty("total_entries") val totalEntries: Int = 0,
    @JsonProperty("first_page") val firstPage: Int = 0,
    @JsonProperty("last_page") val lastPage: Int = 0,
    @JsonProperty("current_page") val currentPage: Int = 0,
    @JsonProperty("previous_page") val previousPage: Int = 0,
    @JsonProperty("next_page") val nextPage: Int = 0,
    @JsonProperty("trophies") val eventAwards: List<EventAward> = emptyList()
) : Serializable
