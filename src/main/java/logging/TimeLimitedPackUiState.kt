/*
 * Holds the time-limited pack screen state: whether the dialog was shown, plus purchase and
 * appearance statuses, each defaulting to a fresh instance.
 */
package logging

import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackAppearanceStatus
import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackPurchaseStatus

data class TimeLimitedPackUiState(
    val hasDisplayedDialog: Boolean = false,
    val purchaseStatus: TimeLimitedPackPurchaseStatus = TimeLimitedPackPurchaseStatus(),
    var appearanceStatus: TimeLimitedPackAppearanceStatus =
        TimeLimitedPackAppearanceStatus()
)
