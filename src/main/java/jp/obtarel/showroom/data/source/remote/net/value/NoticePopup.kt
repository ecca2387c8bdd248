/*
 * Popup notice decoded by Jackson and usable as HomeDialogData; id defaults to -1 when absent,
 * unlike the empty-string defaults.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class NoticePopup(
    val id: Int = -1,
    val title: String = "",
    val detail: String = "",
    val url: String = "",
    @JsonProperty("image_url")
    val imageUrl: String = "",
) : Serializable, HomeDialogData
