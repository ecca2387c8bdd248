/*
 * Declares a suspending lookup of monthly billing status for a given purchase amount.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.MonthlyBillingStatusResponse

interface BillingApi {
    suspend fun getMonthlyBillingStatus(purchaseAmount: Long): ApiResult<MonthlyBillingStatusResponse>
}
