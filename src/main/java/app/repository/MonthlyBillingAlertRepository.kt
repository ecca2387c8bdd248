/*
 * Contract to decide on a user's billing alert and to mute it for the month.
 */
package app.repository

interface MonthlyBillingAlertRepository {
    suspend fun shouldShowAlert(userId: String, purchaseAmount: Long): Boolean
    fun hideAlertForMonth(userId: String)
}
