/*
 * Paid live schedule entry bound by Jackson; the current_price key fills price, and only title may
 * be null.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class PaidLiveSchedule (
    @JsonProperty("will_open_at") val willOpenAt: String,
    @JsonProperty("title") val title: String?,
    @JsonProperty("current_price") val price: Int
): Serializable
