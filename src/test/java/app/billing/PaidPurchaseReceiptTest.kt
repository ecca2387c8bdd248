/*
 * Feeds BillingClientManager's purchases listener two paid purchases, one for a real gold pack and
 * one for an unknown product. A PaidStore is swapped into the manager by reflection. PaidStore
 * answers consume calls at once with OK and records each token. The test waits on the main looper
 * until the manager's state is PurchaseFailed. It then checks three things: the server credited
 * only the known pack's gold, only that purchase's token was consumed, and the failure text is the
 * long gold error string formatted with the returned code.
 */
package app.billing

import android.app.Activity
import app.remote.BillingNetworkDataSource
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ExternalOfferAvailabilityListener
import com.android.billingclient.api.ExternalOfferInformationDialogListener
import com.android.billingclient.api.ExternalOfferReportingDetailsListener
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import jp.obtarel.showroom.R
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A paid purchase's receipt (billing reports a purchase paid only when a test says so, as this one's store
 * does): each receipt goes to the server, which credits its pack's gold, and a purchase is consumed with the token
 * the server gives back only once the server has accepted it; a refused one stays unconsumed for a later recovery.
 */
class PaidPurchaseReceiptTest : StandInCase() {

    /** A store that reports the purchases it is handed paid, and keeps the tokens it is asked to consume. */
    private class PaidStore : BillingClient() {
        /**
         * Tokens in the order consumeAsync was called; the test compares this list as a whole.
         */
        val consumed = ArrayList<String>()
        /**
         * One shared OK result, returned by every override that must report a BillingResult.
         */
        private val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        /**
         * Records the token and answers synchronously, so the manager's consume callback runs
         * inside this call.
         */
        override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
            consumed += params.purchaseToken
            listener.onConsumeResponse(ok, params.purchaseToken)
        }
        // no product details here: the purchase's logging after it is left waiting
        override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) = Unit
        /**
         * Reports the client as ready and connected; startConnection below never calls its
         * listener, so a connection attempt would never complete.
         */
        override fun isReady() = true
        override fun getConnectionState() = BillingClient.ConnectionState.CONNECTED
        override fun isFeatureSupported(feature: String) = ok
        override fun launchBillingFlow(activity: Activity, params: BillingFlowParams) = ok
        override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener) = ok
        override fun showExternalOfferInformationDialog(activity: Activity, listener: ExternalOfferInformationDialogListener) = ok
        override fun showInAppMessages(activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener) = ok
        override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) = Unit
        override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) = Unit
        override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) = Unit
        override fun endConnection() = Unit
        override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) = Unit
        override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) = Unit
        override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) = Unit
        /**
         * Never answers its listener, so no stored purchases are delivered besides the two handed
         * in below.
         */
        override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) = Unit
        override fun startConnection(listener: BillingClientStateListener) = Unit
    }

    /**
     * Builds a Purchase from JSON with purchaseState 0 and an empty signature; the order id is
     * derived from the token, so "token-1" gives "GPA.token-1".
     */
    private fun paid(productId: String, token: String) = Purchase(
        """{"orderId":"GPA.$token","packageName":"jp.obtarel.showroom","productId":"$productId","purchaseTime":1,"purchaseState":0,"purchaseToken":"$token"}""", "")

    @Test
    fun aPurchaseIsConsumedOnlyAfterTheServerHasCreditedItsReceipt() {
        val stand = StandInAccount(server)
        runBlocking { stand.api.loginUser("alice", "alice-pass", "", "") }
        // The user's record on the server, read before and after to measure the gold credited.
        val alice = server.state.users.values.first { it.accountId == "alice" }
        val gold = alice.gold
        val store = PaidStore()
        val billing = BillingClientManager(stand.context, BillingNetworkDataSource(stand.api))
        // Replaces the manager's private billingClient field by name, so PaidStore handles every
        // billing call that follows.
        BillingClientManager::class.java.getDeclaredField("billingClient").apply { isAccessible = true }.set(billing, store)

        val pack = server.state.goldProducts[0]
        // One update carrying both purchases: the first names the server's first gold pack, the
        // second a product the server does not know.
        billing.PurchasesListener().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            mutableListOf(paid(pack.productId, "token-1"), paid("no-such-pack", "token-2")))
        // Runs the main looper until the state is PurchaseFailed, the state the last assertion
        // expects once the second receipt is refused.
        runMainUntil { billing.state.value is PurchaseState.PurchaseFailed }

        // Only the known pack is credited: a balance of 100 and a pack of 50 gold give 150.
        assertEquals(gold + pack.gold.toInt(), alice.gold)
        // token-2's purchase is left unconsumed because the server refused its receipt.
        assertEquals(listOf("token-1"), store.consumed)
        assertEquals(PurchaseState.PurchaseFailed(stand.context.getString(R.string.L_SHOWGOLD_ERROR_LONG, "2001")), billing.state.value)
    }
}
