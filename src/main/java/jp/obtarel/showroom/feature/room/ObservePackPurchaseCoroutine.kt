/*
 * Suspends while forwarding every pack UI state to the purchase status collector.
 */
package jp.obtarel.showroom.feature.room

// パック購入通知
internal suspend fun RoomFragment.observePackPurchase() {
    timeLimitedPackViewModel.uiState
        .collect(PackPurchaseStatusCollector(this))
}
