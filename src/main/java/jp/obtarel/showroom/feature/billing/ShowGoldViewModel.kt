/*
 * Backs the gold purchase screen: it builds one list from the Google Play products plus optional
 * reward and TID rows, tracks the owned gold balance, and starts purchases through the billing
 * client. The init block subscribes to billing states and then connects the client. A successful
 * purchase posts its message, clears loading and reloads the account so the balance is re-read
 * from the stored preference. A purchase first asks the server to prepare it, and only a
 * successful answer reaches billingClient.purchase. Dialogs, messages and errors are one-shot
 * events, and an empty error string marks a failure that carries no server text.
 */
package jp.obtarel.showroom.feature.billing

import app.livedata.EventLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import core.common.app.billing.BillingClient
import core.common.app.billing.BillingState
import core.common.app.data.ResultWrapper
import core.common.app.data.source.ShowGoldDataSource
import core.common.app.data.source.TidDataSource
import core.common.app.ui.item.CccMessageItem
import core.common.app.ui.item.DividerItem
import core.common.app.util.log.Logger
import core.common.app.viewmodel.launch

import com.android.billingclient.api.ProductDetails
import jp.obtarel.showroom.data.source.remote.net.value.PaymentPrepareBeforePurchaseResponse
import jp.obtarel.showroom.data.source.remote.net.value.RewardResponse
import jp.obtarel.showroom.data.source.remote.net.value.ShowGoldItem
import jp.obtarel.showroom.data.source.remote.net.value.TidInfo
import jp.obtarel.showroom.pref.UserPref
import jp.obtarel.showroom.util.UserHelper

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import kotlinx.coroutines.flow.Flow
class ShowGoldViewModel(
    private val showGoldDataSource: ShowGoldDataSource,
    private val tidDataSource: TidDataSource,
    private val billingClient: BillingClient,
    private val userPref: UserPref,
    private val userHelper: UserHelper,
) : ViewModel() {
    /**
     * Starts as an empty list, so observers get an empty list before fetchShowGoldItems finishes.
     */
    private val _goldItems = MutableLiveData<List<ShowGoldItem>>(listOf())
    val goldItemsData: LiveData<List<ShowGoldItem>> = _goldItems

    /**
     * Has no initial value; it is set either from the server by fetchOwnShowGold or from the
     * stored preference after a billing success.
     */
    private val _ownedGold = MutableLiveData<Int>()
    val ownedGoldData: LiveData<Int> = _ownedGold

    private val _dialogEvent = EventLiveData<PaymentPrepareBeforePurchaseResponse.Dialog>()
    val dialogData: LiveData<PaymentPrepareBeforePurchaseResponse.Dialog> = _dialogEvent

    val productsFlow: Flow<ProductDetails> = billingClient.products()

    private val _loading = MutableLiveData<Boolean>()
    val loadingData: LiveData<Boolean> = _loading

    private val _messageEvent = EventLiveData<String>()
    val messageData: LiveData<String> = _messageEvent

    private val _errorEvent = EventLiveData<String>()
    val errorData: LiveData<String> = _errorEvent

    /**
     * Holds this model so that uncaught failures in startPurchase and fetchShowGoldItems can post
     * an error and clear loading.
     */
    private val exceptionHandler = ErrorHandler(this)

    init {
        viewModelScope.launch {
            billingClient.observeState()
                .collect { state ->
                    if (state is BillingState.Success) {
                        _messageEvent.value = state.message
                        _loading.value = false
                        // Refresh the shown balance once the account has been reloaded
                        userHelper.loadAccount()?.s {
                            // Reads the preference rather than the server, so it shows whatever
                            // SR_GOLD last stored, for example the value written by
                            // fetchOwnShowGold.
                            _ownedGold.value = userPref.SR_GOLD().get()
                        }
                    } else if (state is BillingState.Loading) {
                        _loading.value = true
                    } else if (state is BillingState.Error) {
                        _loading.value = false
                        // Unlike the success branch, an error leaves the shown balance as it is.
                        _messageEvent.value = state.message
                    }
                }
        }
        billingClient.connect()
    }

    fun startPurchase(productId: String) {
        launch(_loading, exceptionHandler) {
            // The server check runs before any billing call; if it refuses, the user sees its
            // dialog and no purchase starts.
            when (val result = showGoldDataSource.paymentPrepareBeforePurchase(productId)) {
                is ResultWrapper.ResultSuccess -> {
                    val value = result.value
                    if (value.success) {
                        billingClient.purchase(productId)
                    } else {
                        _dialogEvent.value = value.dialog
                    }
                }
                is ResultWrapper.ResultError -> {
                    _errorEvent.value = result.message.orEmpty()
                }
            }
        }
    }

    /**
     * Failures here are only logged: a ResultError is ignored, and neither an error event nor
     * loading is touched.
     */
    fun fetchOwnShowGold() {
        val coroutineExceptionHandler = LogExceptionHandler()
        viewModelScope.launch(coroutineExceptionHandler) {
            when (val result = showGoldDataSource.fetchOwnedGold()) {
                is ResultWrapper.ResultSuccess -> {
                    val value = result.value
                    // The value is stored before it is published, so the billing success path
                    // later reads the same number back.
                    userPref.SR_GOLD().put(value)
                    _ownedGold.value = value
                }
            }
        }
    }

    /**
     * Has three outcomes: the reward on success, or null with an error event carrying the server
     * message or an empty string when the call threw. It sets LiveData values directly, so it must
     * run on the main thread.
     */
    suspend fun fetchReward(): RewardResponse? {
        val result = try {
            showGoldDataSource.fetchReward()
        } catch (e: Throwable) {
            Logger.logError(e)
            null
        }
        return when (result) {
            is ResultWrapper.ResultSuccess -> {
                result.value
            }
            is ResultWrapper.ResultError -> {
                _errorEvent.value = result.message.orEmpty()
                null
            }
            // The request itself failed
            else -> {
                _errorEvent.value = ""
                null
            }
        }
    }

    fun fetchShowGoldItems() {
        launch(_loading, exceptionHandler) {
            when (val result = showGoldDataSource.getGooglePlayProducts()) {
                is ResultWrapper.ResultError -> _errorEvent.value = result.message.orEmpty()
                is ResultWrapper.ResultSuccess -> {
                    val products = result.value
                    // The reward and TID requests run one after the other, and either may post its
                    // own error while the list is still built.
                    val reward = fetchReward()
                    val tidInfo = fetchTidInfo()
                    val list = mutableListOf<ShowGoldItem>()
                    // The CCC message row shows text only in maintenance; with a null tidInfo or
                    // no maintenance flag, its text is empty.
                    val message = when {
                        tidInfo == null -> ""
                        tidInfo.hasCCCMaintenanceMessage -> tidInfo.cccErrorMessage
                        else -> ""
                    }
                    // The message row is always first, even when its text is empty.
                    list.add(CccMessageItem(message))
                    if (tidInfo != null && tidInfo.recommendAssociate) {
                        list.add(tidInfo)
                    }
                    if (reward != null && reward.enable_reward) {
                        list.add(reward)
                    }
                    list.add(DividerItem())
                    list.addAll(products)
                    // For example, with no TID info, an enabled reward and three products, the
                    // list is the message row, reward, divider and the three products: six items.
                    _goldItems.value = list
                }
            }
        }
    }

    suspend fun fetchTidInfo(): TidInfo? {
        val result = try {
            tidDataSource.fetchTidInfo()
        } catch (e: Throwable) {
            Logger.logError(e)
            null
        }
        return when (result) {
            is ResultWrapper.ResultSuccess -> {
                when {
                    // A CCC error counts as failure: its text goes out as an error and null is
                    // returned, so the item list gets no TID row.
                    result.value.hasCCCErrorMessage -> {
                        _errorEvent.value = result.value.cccErrorMessage
                        null
                    }
                    else -> result.value
                }
            }
            is ResultWrapper.ResultError -> {
                _errorEvent.value = result.message.orEmpty()
                null
            }
            // The request itself failed
            else -> {
                _errorEvent.value = ""
                null
            }
        }
    }

    private class ErrorHandler(private val model: ShowGoldViewModel) :
            CoroutineExceptionHandler, AbstractCoroutineContextElement(
            CoroutineExceptionHandler
    ) {
        /**
         * Uses postValue, which may be called from any thread, because the handler may not run on
         * the main thread.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.logError(exception)
            model._errorEvent.postValue("")
            model._loading.postValue(false)
        }
    }

    private class LogExceptionHandler :
            CoroutineExceptionHandler, AbstractCoroutineContextElement(
            CoroutineExceptionHandler
    ) {
        /**
         * Only logs, so the coroutines that use it end without any visible error.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.logError(exception)
        }
    }
}
