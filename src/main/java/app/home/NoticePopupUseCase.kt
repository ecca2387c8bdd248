/*
 * Declares the suspend call returning the notice popups for home.
 */
package app.home

import jp.obtarel.showroom.data.source.remote.net.value.NoticePopup

interface NoticePopupUseCase {
    suspend fun fetchNoticePopup(): List<NoticePopup>
}
