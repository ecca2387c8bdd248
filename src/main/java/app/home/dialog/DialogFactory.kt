/*
 * Picks the dialog for a piece of home dialog data by its runtime subtype: event results, rank
 * results and notice popups each map to their own dialog, and any other subtype gives null.
 */
package app.home.dialog

import jp.obtarel.showroom.data.source.remote.net.value.EventResult
import jp.obtarel.showroom.data.source.remote.net.value.HomeDialogData
import jp.obtarel.showroom.data.source.remote.net.value.NoticePopup
import jp.obtarel.showroom.data.source.remote.net.value.RankResult

fun HomeDialogData.create(): DialogShowable? {
    return when (this) {
        is EventResult -> EventResultDialog.create(this)
        is RankResult -> RankResultDialog.newInstance(this)
        is NoticePopup -> NoticePopupDialog.create(this)
        else -> null
    }
}
