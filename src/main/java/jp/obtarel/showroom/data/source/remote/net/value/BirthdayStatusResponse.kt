/*
 * Wraps a single status code, which is -1 when built without one.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class BirthdayStatusResponse(
    @JsonProperty("status") val status: Int = -1
)
