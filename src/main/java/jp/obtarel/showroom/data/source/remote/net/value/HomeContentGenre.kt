/*
 * Genre page of live rooms decoded from JSON, with current and next page tokens for paging and a
 * flag for upcoming lives.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

class HomeContentGenre: HomeContent {

    @JsonProperty("has_upcoming")
    var hasUpcoming: Boolean = false
        /**
         * Only this class can assign it, so outside code can only read it.
         */
        private set

    @JsonProperty("current_page_token")
    val currentPageToken: String = ""

    @JsonProperty("next_page_token")
    val nextPageToken: String = ""

    @JsonProperty("lives")
    val lives: List<OnLiveRoom> = emptyList()
}
