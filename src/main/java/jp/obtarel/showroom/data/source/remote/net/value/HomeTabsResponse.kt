/*
 * Extends ResultResponse with a serializable list of tabs.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

class HomeTabsResponse : ResultResponse(), Serializable {
    /**
     * Bound to the JSON tabs key and starts as an empty list.
     */
    @JsonProperty("tabs")
    val tabs: List<HomeTab> = listOf()
}
