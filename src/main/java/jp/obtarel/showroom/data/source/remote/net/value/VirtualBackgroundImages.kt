/*
 * Jackson reads the background_images JSON array into a list of VirtualBackgroundItem values.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

data class VirtualBackgroundImages(
    @JsonProperty("background_images")
    val backgroundImages: List<VirtualBackgroundItem>
)
