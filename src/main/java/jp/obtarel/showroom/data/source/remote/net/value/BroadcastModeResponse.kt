/*
 * Reports the broadcast mode. isRadioNow is an Int rather than a Boolean, and radioImageUrl may be
 * null.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class BroadcastModeResponse(
    @JsonProperty("is_radio_now")
    val isRadioNow: Int = 0,
    @JsonProperty("radio_image_url")
    val radioImageUrl: String? = null
)
