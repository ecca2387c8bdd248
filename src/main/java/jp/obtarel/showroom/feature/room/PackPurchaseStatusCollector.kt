package jp.obtarel.showroom.feature.room

import kotlinx.coroutines.flow.FlowCollector
import logging.TimeLimitedPackDialogFragment
import logging.TimeLimitedPackUiState

internal class PackPurchaseStatusCollector(
    private val fragment: RoomFragment,
) : FlowCollector<TimeLimitedPackUiState> {
    override suspend fun emit(value: TimeLimitedPackUiState) {
        // Every emitted status is bound, even when it equals the previous one.
        fragment.binding?.fab?.timeLimitedPackPurchaseStatus = value.purchaseStatus
        // The server offers the pack: the offer shows once until the user logs out.
        if (value.appearanceStatus.isDisplay && !value.hasDisplayedDialog) {
            TimeLimitedPackDialogFragment().showIfAbsent(fragment.childFragmentManager)
            fragment.timeLimitedPackViewModel.showLoading()
        }
    }
}
