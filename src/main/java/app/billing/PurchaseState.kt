/*
 * Models the states a purchase flow reports: start, completion, failure, a billing-flow launch
 * carrying its params, a recovery pair, and no purchase; start messages default to empty.
 */
package app.billing

import com.android.billingclient.api.BillingFlowParams

sealed class PurchaseState {
    data class PurchaseStart(val message: String = "") : PurchaseState()
    data class PurchaseCompleted(val message: String) : PurchaseState()
    data class PurchaseFailed(val message: String) : PurchaseState()
    data class LaunchBillingFlow(val params: BillingFlowParams) : PurchaseState()
    data class PurchaseRecoverStart(val message: String = "") : PurchaseState()
    data class PurchaseRecoverCompleted(val message: String) : PurchaseState()
    data object NoPurchase : PurchaseState()
}
