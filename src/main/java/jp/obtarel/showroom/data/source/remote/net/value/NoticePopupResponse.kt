/*
 * Holds the popups array; a missing field gives an empty list.
 */
package jp.obtarel.showroom.data.source.remote.net.value

data class NoticePopupResponse(
    val popups: List<NoticePopup> = emptyList(),
)
