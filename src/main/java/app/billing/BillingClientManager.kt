/*
 * Wraps a Play Billing client for one-time in-app products and reports each purchase's progress
 * through a state flow that UI code observes. initialize builds the client and connects to it. A
 * successful setup queries owned purchases and sends them through the same pipeline as new
 * purchases, marked as recovery. startPurchase looks up product details and emits a
 * LaunchBillingFlow state carrying the flow params; the observer then passes them to
 * launchBillingFlow with an Activity. Results arrive in PurchasesListener: each purchased item's
 * JSON and signature go to ReceiptApi, the purchase is consumed with the token the server returns,
 * the batch outcome is emitted and prices are logged.
 */
package app.billing

import android.app.Activity
import android.content.Context
import analytics.AppLogger
import app.api.ReceiptApi
import app.config.Result
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.ProcessReceiptResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okio.ByteString.Companion.encodeUtf8

class BillingClientManager(
    private val context: Context,
    private val billingDataSource: ReceiptApi
) {
    /**
     * Null until initialize runs; every method that reaches the client goes through
     * requireBillingClient and throws while this is null.
     */
    private var billingClient: BillingClient? = null

    /**
     * Starts at NoPurchase; startPurchase emits from the caller's coroutine and processPurchases
     * from IO coroutines, so the observer sees whichever value was emitted last.
     */
    private val mutableState = MutableStateFlow<PurchaseState>(PurchaseState.NoPurchase)
    val state: StateFlow<PurchaseState> = mutableState

    /**
     * One instance of each listener is created with the manager, so every reconnect reuses the
     * same callbacks.
     */
    private val stateListener = BillingStateListener()
    private val purchasesListener = PurchasesListener()

    // region Interface
    fun initialize() {
        AppLogger.logBreadcrumb("[BillingClientManager] create")
        // Building only when null keeps a single client across repeated initialize calls, while
        // startConnection runs on every call; pending purchases are enabled for one-time products,
        // so purchases may arrive in the PENDING state.
        if (billingClient == null) {
            billingClient =
                BillingClient.newBuilder(context)
                    .setListener(purchasesListener)
                    .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder()
                            .enableOneTimeProducts()
                            .build()
                    )
                    .build()
        }
        startConnection()
    }

    /**
     * Throws IllegalArgumentException when initialize has not run yet.
     */
    fun requireBillingClient(): BillingClient {
        return billingClient ?: throw IllegalArgumentException("Not after create()")
    }

    /**
     * The params normally come from the LaunchBillingFlow state emitted by startPurchase; the
     * purchase result comes back through PurchasesListener, not as a return value.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams) {
        AppLogger.logBreadcrumb("[BillingClientManager] launchBillingFlow")
        requireBillingClient().launchBillingFlow(activity, params)
    }

    /**
     * Restarts the connection only when the client is not ready; a successful reconnect also
     * reruns the owned-purchase query through onBillingSetupFinished.
     */
    fun reconnectIfNeeded() {
        if (!requireBillingClient().isReady) {
            startConnection()
        }
    }

    /**
     * Lets the observer put the flow back to NoPurchase after it has handled a state.
     */
    fun resetState() {
        mutableState.value = PurchaseState.NoPurchase
    }

    /**
     * Nothing is launched here: the method ends by emitting either LaunchBillingFlow or
     * PurchaseFailed.
     */
    suspend fun startPurchase(productId: String, userId: String) {
        val productDetailsResult = queryProductDetails(
            productType = BillingClient.ProductType.INAPP,
            productIdList = listOf(productId),
        )
        when (productDetailsResult) {
            is OperationResult.ResultSuccess -> {
                val productDetailsList = productDetailsResult.data
                // True only when exactly one details entry came back, for example when the store
                // knows the single requested id.
                if (productDetailsList.isNotEmpty() && productDetailsList.size <= 1) {
                    // The user id is hashed with SHA-256 and hex-encoded, giving a 64-character
                    // lowercase string, and that string is sent as the account id instead of the
                    // raw id.
                    val uuid = userId.encodeUtf8().sha256().hex()
                    val productDetailsParamsList = listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetailsList.first())
                            .build()
                    )
                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(uuid)
                        .build()
                    mutableState.emit(PurchaseState.LaunchBillingFlow(billingFlowParams))
                    return
                }
                // Reached when the query succeeded but returned zero details entries or more than
                // one; "1001" is passed as the format argument.
                val errorMessage = context.getString(R.string.L_SHOWGOLD_ERROR_FAIL, "1001")
                mutableState.emit(PurchaseState.PurchaseFailed(errorMessage))
            }
            is OperationResult.ResultError -> {
                AppLogger.logFormatted("[BillingClientManager] startPurchase ${productDetailsResult.responseCode}, ${productDetailsResult.debugMessage}")
                val errorMessage = context.getString(R.string.L_SHOWGOLD_ERROR_FAIL, "1002")
                mutableState.emit(PurchaseState.PurchaseFailed(errorMessage))
            }
        }
    }

    /**
     * Logs each consumed purchase's price to analytics. It runs after the outcome state has been
     * emitted, so a failed lookup here never changes the state.
     */
    private suspend fun loggingPurchase(purchasedItems: List<Purchase>) {
        if (purchasedItems.isEmpty()) {
            return
        }

        val productIdList = ArrayList<String>(purchasedItems.size)
        for (purchase in purchasedItems) {
            // Only the first product id of each purchase is used.
            val productId = purchase.products.first()
            productIdList.add(productId)
        }
        // The package name of the first purchase is used for every logged entry.
        val packageName = purchasedItems.first().packageName

        when (val productDetailsResult = queryProductDetails(
            productType = BillingClient.ProductType.INAPP,
            productIdList = productIdList,
        )) {
            is OperationResult.ResultSuccess -> {
                // One log call per returned details entry that has one-time offer details; entries
                // without them are skipped.
                for (productDetail in productDetailsResult.data) {
                    val offerDetails = productDetail.oneTimePurchaseOfferDetails
                    if (offerDetails != null) {
                        val price = offerDetails.priceAmountMicros.toDouble()
                        val currency = offerDetails.priceCurrencyCode
                        // Converts micros to whole units, for example 1,200,000,000 micros becomes
                        // 1200.0 in the given currency.
                        AppLogger.logPurchaseShowGold(packageName, price / 1000000.0, currency)
                    }
                }
            }
            is OperationResult.ResultError -> {
                // A failed lookup is only logged and is not retried.
                AppLogger.logFormatted("[BillingClientManager] logging error {${productDetailsResult.responseCode} {${productDetailsResult.debugMessage}}}")
                return
            }
        }
    }
    // endregion

    // region Billing
    fun startConnection() {
        // Asynchronous: the outcome arrives in BillingStateListener.onBillingSetupFinished.
        requireBillingClient().startConnection(stateListener)
    }

    /**
     * Fetches the one-time purchases the store still lists for the user. Purchases that were paid
     * but never consumed therefore get another round of receipt processing as recovery.
     */
    private fun queryPurchases() {
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        requireBillingClient().queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // An empty list makes processPurchases return before it emits any state.
                processPurchases(purchases, true)
            } else {
                AppLogger.logFormatted("[BillingClientManager] queryPurchases ${billingResult.responseCode}, ${billingResult.debugMessage}")
            }
        }
    }

    /**
     * Turns the callback API into a suspend call: it builds one Product entry per id, all with the
     * same type, and resumes exactly once with either success or error.
     */
    private suspend fun queryProductDetails(productType: String, productIdList: List<String>): OperationResult<List<ProductDetails>> {
        return suspendCoroutine { continuation ->
            val productList = ArrayList<QueryProductDetailsParams.Product>()
            for (productId in productIdList) {
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductType(productType)
                    .setProductId(productId)
                    .build()
                productList.add(product)
            }
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()
            requireBillingClient().queryProductDetailsAsync(queryProductDetailsParams) { billingResult, queryProductDetailsResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Ids the store could not return are only logged, and the success result holds
                    // whatever details were found, which may be an empty list.
                    for (unfetchedProduct in queryProductDetailsResult.unfetchedProductList) {
                        AppLogger.logFormatted("[BillingClientManager] queryProductDetails unfetched productId=${unfetchedProduct.productId}, statusCode=${unfetchedProduct.statusCode}")
                    }
                    continuation.resume(OperationResult.ResultSuccess(queryProductDetailsResult.productDetailsList))
                } else {
                    continuation.resume(OperationResult.ResultError(billingResult.responseCode, billingResult.debugMessage))
                }
            }
        }
    }

    /**
     * Suspends until the store answers the consume request; on OK it returns the token passed back
     * by the callback.
     */
    private suspend fun consumePurchase(token: String): OperationResult<String> {
        return suspendCoroutine { continuation ->
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(token)
                .build()
            requireBillingClient().consumeAsync(consumeParams) { billingResult, purchaseToken ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    continuation.resume(OperationResult.ResultSuccess(purchaseToken))
                } else {
                    continuation.resume(OperationResult.ResultError(billingResult.responseCode, billingResult.debugMessage))
                }
            }
        }
    }

    /**
     * Each batch runs in its own new IO-dispatched scope, so the listener callback returns at once
     * and nothing outside the batch cancels the work.
     */
    private fun processPurchases(purchases: List<Purchase>, isRecovery: Boolean) = CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
        if (purchases.isEmpty()) {
            return@launch
        }

        // The start state tells a user-initiated batch apart from a recovered one.
        mutableState.emit(
            if (!isRecovery) PurchaseState.PurchaseStart() else PurchaseState.PurchaseRecoverStart()
        )

        val consumingPurchases = ArrayList<Purchase>()
        val pendingPurchases = ArrayList<Purchase>()
        for (purchase in purchases) {
            AppLogger.logInfo("[BillingClientManager] processPurchase $purchase")
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    // A purchase is consumed only after the server accepts its receipt; a null
                    // receipt leaves it unconsumed, so the next queryPurchases returns it again.
                    val receipt = processReceipt(purchase.originalJson, purchase.signature, isRecovery)
                    if (receipt == null) {
                        continue
                    }

                    // Consumes with the token from the server response rather than the purchase's
                    // own token.
                    when (val consumeResult = consumePurchase(receipt.token)) {
                        is OperationResult.ResultSuccess -> {
                            consumingPurchases.add(purchase)
                        }
                        is OperationResult.ResultError -> {
                            AppLogger.logFormatted("[BillingClientManager] consume error {${consumeResult.responseCode} {${consumeResult.debugMessage}}}")
                            continue
                        }
                    }
                }
                // Pending purchases are not consumed, only counted. Purchases in any other state
                // end up in neither list and so count as failures below.
                Purchase.PurchaseState.PENDING -> {
                    AppLogger.logInfo("[BillingClientManager] processPurchases PurchaseState.PENDING")
                    pendingPurchases.add(purchase)
                }
            }
        }

        // The outcome is decided by counts. For 3 purchases: all 3 consumed gives the done
        // message; 2 consumed plus 1 pending gives PurchaseCompleted with an empty message; 2
        // consumed plus 1 rejected receipt gives PurchaseFailed.
        if (consumingPurchases.size == purchases.size) {
            val messageDone = context.getString(R.string.L_SHOWGOLD_PURCHASE_DONE)
            mutableState.emit(
                if (!isRecovery) PurchaseState.PurchaseCompleted(messageDone) else PurchaseState.PurchaseRecoverCompleted(messageDone)
            )
        } else {
            if ((consumingPurchases.size + pendingPurchases.size) == purchases.size) {
                // This branch emits PurchaseCompleted for recovery batches as well.
                mutableState.emit(PurchaseState.PurchaseCompleted(""))
            } else {
                AppLogger.logFormatted("[BillingClientManager] processPurchases Failed to consume")
                val errorMessage = context.getString(R.string.L_SHOWGOLD_ERROR_LONG, "2001")
                mutableState.emit(PurchaseState.PurchaseFailed(errorMessage))
            }
        }
        // Only consumed purchases are logged, including after a partial failure.
        loggingPurchase(consumingPurchases)
    }
    // endregion

    // region Network.
    private suspend fun processReceipt(purchaseData: String, signature: String, isRecovery: Boolean): ProcessReceiptResponse? {
        // Maps each ReceiptApi result to the response or to null. Any thrown Throwable is logged
        // and also becomes null, so callers need only the null check.
        try {
            when (val receiptResponse = billingDataSource.processPurchase(purchaseData, signature, isRecovery)) {
                is Result.Success -> {
                    return receiptResponse.data
                }
                is Result.HasError -> {
                    // The response body may be absent, in which case null is logged.
                    val errorMessage = receiptResponse.data?.errorMessage()
                    AppLogger.logFormatted("[BillingClientManager] processReceipt has error $errorMessage")
                }
                is Result.Error -> {
                    AppLogger.logFormatted("[BillingClientManager] processReceipt error")
                }
            }
            return null
        } catch (e: Throwable) {
            AppLogger.logError(e)
            return null
        }
    }
    // endregion

    inner class BillingStateListener : BillingClientStateListener {
        /**
         * Owned purchases are queried only after a successful setup, not after failed ones.
         */
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            AppLogger.logBreadcrumb("[BillingClientManager] onBillingSetupFinished: ${billingResult.responseCode}, ${billingResult.debugMessage}")
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                queryPurchases()
            }
        }
        /**
         * Only logs; the connection is restarted by reconnectIfNeeded or by a SERVICE_DISCONNECTED
         * result in onPurchasesUpdated.
         */
        override fun onBillingServiceDisconnected() {
            AppLogger.logBreadcrumb("[BillingClientManager] billing service disconnected")
        }
    }

    inner class PurchasesListener : PurchasesUpdatedListener {
        /**
         * Receives the result of a launched purchase flow and other purchase updates from the
         * billing library.
         */
        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
            AppLogger.logBreadcrumb("[BillingClientManager] onPurchasesUpdated ${billingResult.responseCode}, ${billingResult.debugMessage}")
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // A null list with an OK code is ignored.
                    purchases?.let { processPurchases(it, false) }
                }
                // A cancelled flow is only logged, so the state stays as it was.
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    AppLogger.logBreadcrumb("[BillingClientManager] onPurchasesUpdate USER_CANCELED")
                }
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    AppLogger.logFormatted("[BillingClientManager] onPurchasesUpdate ITEM_ALREADY_OWNED")
                    // Re-queries owned purchases so that an item still waiting to be consumed goes
                    // through recovery processing.
                    queryPurchases()
                }
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                    AppLogger.logFormatted("[BillingClientManager] onPurchasesUpdate SERVICE_DISCONNECTED")
                    // Reconnects, but the purchase itself is not retried.
                    startConnection()
                }
                else -> {
                    AppLogger.logFormatted("[BillingClientManager] onPurchasesUpdate error")
                }
            }
        }
    }

    companion object
}
