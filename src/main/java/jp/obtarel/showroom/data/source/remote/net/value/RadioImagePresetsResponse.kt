/*
 * Wraps the radio_image_presets array, so an absent key gives an empty list rather than null.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class RadioImagePresetsResponse(
    @JsonProperty("radio_image_presets") val radioImagePresets: List<RadioImagePreset> = emptyList()
)
