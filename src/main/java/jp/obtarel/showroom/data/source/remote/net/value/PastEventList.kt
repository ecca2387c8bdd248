/*
 * Holds one page of past events from a paginated response, with its page numbers and an optional
 * list of favorite events.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property has a default, so the class can be built with no arguments; previousPage,
 * nextPage and favoriteEvents are nullable, unlike the zero counts and the empty events list.
 */
data class PastEventList(
    @JsonProperty("total_entries")
    val totalEntries: Int = 0,
    @JsonProperty("first_page")
    val firstPage: Int = 0,
    @JsonProperty("last_page")
    val lastPage: Int = 0,
    @JsonProperty("current_page")
    val currentPage: Int = 0,
    @JsonProperty("previous_page")
    val previousPage: Int? = null,
    @JsonProperty("next_page")
    val nextPage: Int? = null,
    @JsonProperty("events")
    val events: List<Event> = emptyList(),
    @JsonProperty("favorite_events")
    val favoriteEvents: List<Event>? = null,
)
