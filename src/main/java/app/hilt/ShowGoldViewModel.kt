/*
 * Builds a shop screen that lists gold packages and runs purchases. It merges the package list,
 * the user's gold balance and an optional reward into one UI state flow. Every update replaces the
 * single MutableStateFlow with a copy that sets loading, items and an effect. An effect stays in
 * place until a later copy replaces it, for example clearError. At construction it collects
 * billing states and login events, connects the billing client and loads the list. A purchase must
 * pass a required-step check, a server pre-check and a monthly-amount alert before it reaches the
 * billing client.
 */
package app.hilt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AdjustTracker
import app.api.ShopApi
import app.billing.BillingClientManager
import app.billing.PurchaseState
import app.config.RemoteConfig
import logging.logError
import logging.logFormatted
import app.remote.AccountNetworkDataSource
import app.repository.MonthlyBillingAlertRepository
import app.util3.UserHelper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.data.toServerException
import jp.obtarel.showroom.data.source.remote.net.value.RewardResponse
import jp.obtarel.showroom.data.source.remote.net.value.WebPurchaseInfo
import jp.obtarel.showroom.pref.ElreVikPref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import elrevik.ElreVikRequireUseCase
import showroom.shop.ui.EmptyItem
import showroom.shop.ui.ShowGoldHeaderItem
import showroom.shop.ui.ShowGoldItem
import showroom.shop.ui.ShowGoldUiState
import showroom.shop.ui.ShowGoldUiState.Effect
import showroom.shop.ui.UiItem
import showroom.shop.ui.toRewardItem
import showroom.shop.ui.toShowGoldItem

class ShowGoldViewModel(private val showGoldDataSource: ShopApi,
                        private val accountNetworkDataSource: AccountNetworkDataSource,
                        private val billingClient: BillingClientManager,
                        private val userHelper: UserHelper,
                        private val isElreVikRequire: ElreVikRequireUseCase,
                        private val monthlyBillingAlertRepository: MonthlyBillingAlertRepository,
                        private val elreVikPref: ElreVikPref,
) : ViewModel()
{
    /**
     * Installed on the user-triggered launches. An exception escaping them ends up here after
     * their finally blocks have already cleared loading, and is turned into an ErrorEffect.
     */
    private val errorHandler = CoroutineExceptionHandler { _, e ->
        logError(e)
        _state.value = state.value.copy(
            effect = Effect.ErrorEffect(e.toApiError()),
        )
    }
    /**
     * Only logs. It guards the long-running collectors in init, so a failure there stops them
     * without showing the user an error.
     */
    private val silentErrorHandler = CoroutineExceptionHandler { _, error ->
        logError(error)
    }

    /**
     * Starts with loading set, so the screen shows progress until the first load finishes.
     */
    private val _state = MutableStateFlow(ShowGoldUiState(loading = true))
    val state: StateFlow<ShowGoldUiState> = _state

    /**
     * Always reads the list currently published, so callers work on whatever the screen shows at
     * that moment.
     */
    private val items: List<UiItem>
        get() = state.value.items

    /**
     * Only header items get the new balance; every other item is passed through as is. An empty
     * list, such as after logout, stays empty.
     */
    private fun applyGold(gold: Int): List<UiItem> {
        return items.map { item ->
            if (item is ShowGoldHeaderItem) {
                item.copy(gold = gold)
            } else {
                item
            }
        }
    }

    init {
        // The two inner launches make both collectors run at the same time under one parent. An
        // exception in either one cancels the parent and so the other, and it is only logged.
        viewModelScope.launch(silentErrorHandler) {
            launch {
                billingClient.state.collect { billingState ->
                    when (billingState) {
                        is PurchaseState.LaunchBillingFlow -> {
                            _state.value = _state.value.copy(
                                effect = Effect.LaunchBilling(billingState.params),
                            )
                        }

                        is PurchaseState.PurchaseStart -> {
                            _state.value = _state.value.copy(loading = true)
                        }

                        is PurchaseState.PurchaseCompleted -> {
                            // The balance is re-read from the stored account rather than from the
                            // billing state. The header is then updated before other listeners are
                            // told to refresh.
                            _state.value = _state.value.copy(
                                loading = false,
                                items = applyGold(userHelper.loadAccount().gold),
                                effect = Effect.MessageEffect(billingState.message),
                            )
                            userHelper.emitRefresh()
                        }

                        is PurchaseState.PurchaseFailed -> {
                            _state.value = _state.value.copy(
                                loading = false,
                                effect = Effect.MessageEffect(billingState.message),
                            )
                        }

                        else -> {
                        }
                    }

                    // Runs after every emitted state, including those that fall into the empty
                    // else branch.
                    billingClient.resetState()
                }
            }
            launch {
                // Without a session the list is emptied and LoggedOut is signalled; with a session
                // the whole screen reloads.
                userHelper.loginEvents.collect {
                    if (!userHelper.hasLoginSession()) {
                        _state.value = _state.value.copy(
                            items = emptyList(),
                            effect = Effect.LoggedOut,
                        )

                    } else {
                        loadInitialData()
                    }
                }
            }
        }
        billingClient.startConnection()
        // Runs without waiting for the billing connection started just above.
        loadInitialData()
    }

    /**
     * Sets the effect to ElreVik or NoneEffect after loading. Any effect written while the fetch
     * ran, such as one from fetchReward, is therefore replaced.
     */
    private fun loadInitialData() {
        viewModelScope.launch(errorHandler) {
            _state.value = _state.value.copy(loading = true)
            try {
                val items = fetchShowGoldItems()
                val requireElreVik =
                    isElreVikRequire(userHelper.loginUserIdAsInt)

                _state.value = _state.value.copy(
                    loading = false,
                    items = items,
                    effect = if (requireElreVik) {
                        Effect.ElreVik
                    } else {
                        Effect.NoneEffect
                    },
                )
            } finally {
                // Also runs when the fetch throws, so loading is cleared before errorHandler
                // publishes the error.
                _state.value = _state.value.copy(loading = false)
            }
        }
    }

    /**
     * The three requests run in parallel inside coroutineScope. A failure of the package list
     * throws and cancels the other two, while balance and reward failures are absorbed in their
     * own functions. Result order is header, optional reward, EmptyItem, then packages. For
     * example, three packages with an enabled reward give six items.
     */
    private suspend fun fetchShowGoldItems(): List<UiItem> = coroutineScope {
        val showGoldDeferred = async {
            when (val result = showGoldDataSource.fetchShowGolds()) {
                is ApiResult.Success -> result.data
                is ApiResult.Error -> throw result.toServerException()
            }
        }
        val ownGoldDeferred = async {
            fetchOwnShowGold()
        }
        val rewardDeferred = async {
            fetchReward()
        }

        val showGolds = showGoldDeferred.await()
        val ownGold = ownGoldDeferred.await()
        val reward = rewardDeferred.await()
        // Read only after all three requests finish, and used as the header's card link.
        val rewardUrl = RemoteConfig.getInstance().getString("showroom_card_lp_url")

        return@coroutineScope buildList {
            add(ShowGoldHeaderItem(gold = ownGold, cardLpUrl = rewardUrl))
            if (reward != null && reward.enableReward) {
                add(reward.toRewardItem())
            }
            add(EmptyItem)
            addAll(showGolds.map { it.toShowGoldItem() })
        }
    }

    /**
     * Unlike loadInitialData, this leaves the current effect untouched and only swaps the list.
     */
    fun refreshShowGoldItems() {
        viewModelScope.launch(errorHandler) {
            _state.value = _state.value.copy(loading = true)
            try {
                val items = fetchShowGoldItems()
                _state.value = _state.value.copy(
                    items = items,
                )
            } finally {
                _state.value = _state.value.copy(loading = false)
            }
        }
    }

    // Prevents sending the same web purchase while a send is still running
    private var purchasing = false

    fun clearError() {
        _state.value = _state.value.copy(
            effect = Effect.NoneEffect,
        )
    }

    /**
     * A failed confirmation is only logged, so the purchase flow continues either way.
     */
    private suspend fun removeWebPurchaseCache() {
        val result = showGoldDataSource.confirmPurchase()
        if (result is ApiResult.Error) {
            logFormatted("[DELETE] web_purchase_info : ERROR")
        }
    }

    /**
     * Returns without tracking if a send is already running or if the info or its revenue is null.
     * The flag is set only after these checks and is cleared in finally, even when tracking or
     * confirmation throws.
     */
    private suspend fun sendAdLogger(webPurchaseInfo: WebPurchaseInfo?) {
        if (purchasing) return

        val webPurchaseInfo = webPurchaseInfo ?: return
        val revenue = webPurchaseInfo.revenue?.toInt() ?: return

        purchasing = true
        try {
            AdjustTracker.trackPurchase(webPurchaseInfo.currency, revenue)
            removeWebPurchaseCache()
        } finally {
            purchasing = false
        }
    }

    /**
     * Every early return@launch sits inside the try, so each outcome clears loading in the finally
     * block. The purchase result itself arrives later through the billing state collector in init.
     */
    fun startPurchase(showGold: ShowGoldItem) {
        val id = showGold.productId
        viewModelScope.launch(errorHandler) {
            _state.value = _state.value.copy(loading = true)
            try {
                val requireElreVik =
                    isElreVikRequire(userHelper.loginUserIdAsInt)

                if (requireElreVik) {
                    _state.value = _state.value.copy(
                        effect = Effect.ElreVik,
                    )
                    return@launch
                }

                // An error result becomes an ErrorEffect directly instead of being thrown to
                // errorHandler.
                val pre = when (val result = showGoldDataSource.preparePurchase(id)) {
                    is ApiResult.Success -> result.data
                    is ApiResult.Error -> {
                        _state.value = _state.value.copy(
                            effect = Effect.ErrorEffect(result.toServerException()),
                        )
                        return@launch
                    }
                }
                // The server refused, so the dialog it supplied is shown and billing is not
                // started.
                if (!pre.success) {
                    _state.value = _state.value.copy(
                        effect = Effect.BillingAlert(pre.dialog),
                    )
                    return@launch
                }

                // The monthly alert appears at most once per price for this ViewModel. The price
                // is recorded before the alert is shown, so the next tap on the same price skips
                // the alert. For example, a first tap on a price of 1000 with the alert due shows
                // it, and a second tap goes on to billing.
                if (
                    !acceptedBillingIds.contains(showGold.consumerPrice) &&
                    monthlyBillingAlertRepository.shouldShowAlert(
                        userHelper.loginUserId,
                        showGold.consumerPrice.toLong(),
                    )
                ) {
                    acceptedBillingIds.add(showGold.consumerPrice)
                    _state.value = _state.value.copy(
                        effect = Effect.MonthlyBillingAlert,
                    )
                    return@launch
                }

                billingClient.startPurchase(id, userHelper.loginUserId)
            } finally {
                _state.value = _state.value.copy(loading = false)
            }
        }
    }

    // Prices whose monthly billing alert has already been shown
    private val acceptedBillingIds = mutableSetOf<Int>()

    /**
     * Records the logged-in user id in preferences.
     */
    fun registerBillingAcceptUser() {
        elreVikPref.addBillingAcceptUser(userHelper.loginUserIdAsInt)
    }

    /**
     * Cancellation is rethrown so the parent scope can still cancel, while other failures are
     * logged and treated as no account. With an account, the stored balance and expiring gold are
     * updated and the web purchase is reported. The returned value is always read from userHelper,
     * so a failed fetch falls back to the previously stored balance.
     */
    private suspend fun fetchOwnShowGold(): Int {
        val account = runCatching {
            accountNetworkDataSource.fetchAccount()
        }
            .onFailure { throwable ->
                if (throwable is CancellationException) {
                    throw throwable
                }
                logError(throwable)
            }
            .getOrNull()
            .let { result ->
                when (result) {
                    is ApiResult.Success -> result.data
                    else -> null
                }
            }
        if (account != null) {
            userHelper.setGold(account.gold)
            userHelper.expiringGold = account.expiringGold
            sendAdLogger(account.webPurchaseInfo)
        }
        return userHelper.getGold()
    }

    /**
     * Thrown failures are logged and yield null, while cancellation is rethrown. An error result
     * also publishes an ErrorEffect but still returns null, so the list is built without a reward
     * item.
     */
    private suspend fun fetchReward(): RewardResponse? {
        val result = runCatching {
            showGoldDataSource.fetchReward()
        }
            .onFailure { throwable ->
                if (throwable is CancellationException) {
                    throw throwable
                }
                logError(throwable)
            }
            .getOrNull()
        return when (result) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> {
                _state.value = _state.value.copy(
                    effect = Effect.ErrorEffect(result.toServerException()),
                )
                null
            }

            null -> null
        }
    }
}
