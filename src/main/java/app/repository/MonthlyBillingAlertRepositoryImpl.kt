/*
 * Decides whether a user sees the monthly billing alert. On the IO dispatcher, a hidden month
 * stored for the user that equals the current month returns false at once; otherwise the billing
 * API's threshold flag decides. API errors and unexpected exceptions are logged and yield false,
 * while cancellation is rethrown. hideAlertForMonth stores the current month, so the check stays
 * false until the month changes.
 */
package app.repository

import analytics.AppLogger
import app.api.BillingApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.toServerException
import jp.obtarel.showroom.pref.MonthlyBillingAlertHideMonthPref
import java.util.Calendar
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class MonthlyBillingAlertRepositoryImpl(
    private val dataSource: BillingApi,
    private val hideMonthPref: MonthlyBillingAlertHideMonthPref,
    private val ioDispatcher: CoroutineDispatcher
) : MonthlyBillingAlertRepository {
    override suspend fun shouldShowAlert(userId: String, purchaseAmount: Long): Boolean =
        withContext(ioDispatcher) {
            try {
                if (isHiddenInCurrentMonth(userId)) {
                    return@withContext false
                }

                when (val result = dataSource.getMonthlyBillingStatus(purchaseAmount = purchaseAmount)) {
                    is ApiResult.Success -> result.data.isMonthlyBillingAlertThresholdReached
                    is ApiResult.Error -> {
                        result.toServerException().also { AppLogger.logError(it) }
                        false
                    }
                }
            } catch (e: Throwable) {
                // Catching Throwable would also catch cancellation; rethrowing it lets the
                // cancelled coroutine stop instead of returning false.
                if (e is CancellationException) {
                    throw e
                }

                AppLogger.logError(e)
                false
            }
        }

    override fun hideAlertForMonth(userId: String) {
        hideMonthPref.setHiddenYearMonth(userId, currentYearMonth())
    }

    // Encodes the current month as yyyyMM.
    private fun currentYearMonth(): Int {
        val calendar = Calendar.getInstance()

        // Calendar.MONTH counts from zero, so for year Y and month index 0 the value is Y*100 + 1.
        return calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH) + 1
    }

    private fun isHiddenInCurrentMonth(userId: String): Boolean {
        return hideMonthPref.getHiddenYearMonth(userId) == currentYearMonth()
    }
}
