/*
 * Declares two suspending fetches for a time-limited pack, its purchase status and its appearance
 * status, each wrapped in an ApiResult.
 */
package app.remote

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackAppearanceStatus
import jp.obtarel.showroom.data.source.remote.net.value.TimeLimitedPackPurchaseStatus

interface TimeLimitedPackDataSource {

    suspend fun getPurchaseStatus(): ApiResult<TimeLimitedPackPurchaseStatus>

    suspend fun getAppearanceStatus(): ApiResult<TimeLimitedPackAppearanceStatus>
}
