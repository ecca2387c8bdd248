/*
 * Wraps the navigator_list array as NavigatorItem values; a missing array yields an empty list.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class NavigatorListResponse(
    @JsonProperty("navigator_list")
    val navigatorList: List<NavigatorItem> = emptyList(),
) : Serializable
