/*
 * Declares a contract to refresh, stream and update the appearance and purchase statuses of
 * time-limited packs, each exposed as a shared flow.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackAppearanceStatus
import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackPurchaseStatus
import kotlinx.coroutines.flow.SharedFlow

interface TimeLimitedPackRepository {
    suspend fun refreshAppearance()

    suspend fun refreshPurchase()

    fun getAppearanceStatusStream(): SharedFlow<TimeLimitedPackAppearanceStatus>

    fun getPurchaseStatusStream(): SharedFlow<TimeLimitedPackPurchaseStatus>

    /**
     * The status parameter is nullable, so callers may pass null.
     */
    suspend fun updatePurchaseStatus(status: TimeLimitedPackPurchaseStatus?)
}
