/*
 * Holds one category a live stream report can be filed under.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class LiveReportCategory(
        @JsonProperty("category_id") val categoryId: Int = -1,
        @JsonProperty("category_name") val categoryName: String = ""
) : Serializable
