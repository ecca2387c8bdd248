/*
 * Drives the app's navigation shell: it loads service settings and the navigation menu, turns them
 * and the chosen tab into bottom-navigation UI state, and queues one-shot UI effects. Effects pile
 * up in a list state flow through sendEffect and stay there until the UI calls consumeEffect,
 * which removes them and resets billing or stop-app state where needed. At construction it runs
 * the first-login migration, the loads, the launch logging and the sign-up check in that order. It
 * also watches billing and stop-app state for the life of the view model. Repository loads run on
 * the injected IO dispatcher.
 */
package app.navigation

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AppLogger
import app.billing.BillingClientManager
import app.billing.PurchaseState
import app.bottomnav.BottomNavigationType
import app.bottomnav.BottomNavigationUiState
import app.bottomnavigation.BottomNavigationButton
import app.config.RemoteConfig
import app.navigation.usecase.WelriVelMapper
import app.navigation.usecase.GetAdRewardButtonResult
import app.navigation.usecase.GetAdRewardButtonUseCase
import app.navigation.usecase.LaunchLogFactory
import app.navigation.usecase.RecommendEventUseCase
import app.remote.RankingViewModel
import app.remote.StopAppState
import app.repository.NavigationRepository
import app.repository.Resumable
import app.repository.ServiceSettingRepository
import app.room.RefreshSignal
import app.showroom.ui.BottomNavigationState
import app.showroom.ui.NavigationEffect
import app.showroom.ui.ScreenState
import app.ui.ext.whileSubscribed
import app.util3.FirstLoginState
import app.util3.UserHelper
import jp.obtarel.showroom.common.logger.applog.log.FirstLaunchLog
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.pref.Pref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class NavigationViewModel(
    savedStateHandle: SavedStateHandle,
    private val userHelper: UserHelper,
    private val navigationMenuRepository: NavigationRepository,
    private val serviceSettingRepository: ServiceSettingRepository,
    private val repositoryRefreshManager: Resumable,
    private val getRecommendEventUseCase: RecommendEventUseCase,
    private val getBottomNavigationTypeUseCase: WelriVelMapper,
    private val getAppLaunchLogUseCase: LaunchLogFactory,
    private val getAdRewardButtonUseCase: GetAdRewardButtonUseCase,
    private val networkRetryEvent: RefreshSignal,
    private val billingClient: BillingClientManager,
    private val pref: Pref,
    private val stopApp: RankingViewModel,
    private val firstLoginState: FirstLoginState,
    private val reloadWebViewEvent: RewardFlagHolder,
    private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Tab currently highlighted; it starts at Home and changes only through selectButton, and each
     * change makes the combined flow below emit again.
     */
    private val selectedButton = MutableStateFlow(
        BottomNavigationButton.Home
    )

    /**
     * combine emits only after all three sources have emitted once, then again whenever any of
     * them does; the service setting value is ignored, so its emissions just recompute the state
     * from the latest menu.
     */
    private val _bottomNavigationUiState = combine(
        navigationMenuRepository.navigationMenuFlow,
        serviceSettingRepository.serviceSettingFlow,
        selectedButton,
    ) { menu, _, button ->
        BottomNavigationUiState(
            selectedButton = button,
            bottomNavigationType = getBottomNavigationTypeUseCase.map(menu.welriVel, menu.broadcastStyle),
        )
    }.catch { t ->
        AppLogger.logError(t)
        // On an upstream failure the error is logged and surfaced as an effect, then a Guest bar
        // keeping the current tab is emitted in place of a mapped one.
        sendEffect(NavigationEffect.Error(t.toApiError()))
        emit(
            BottomNavigationUiState(
                selectedButton = selectedButton.value,
                bottomNavigationType = BottomNavigationType.Guest,
            )
        )
    }

    /**
     * Stays Loading until the combined flow first emits, then wraps each state in Loaded;
     * collection is started and stopped by the whileSubscribed policy on viewModelScope.
     */
    val bottomNavigationUiState = _bottomNavigationUiState.map { state: BottomNavigationUiState ->
        BottomNavigationState.Loaded(state)
    }.stateIn(
        scope = viewModelScope,
        started = whileSubscribed(),
        initialValue = BottomNavigationState.Loading,
    )

    /**
     * Each menu load: the drawer's side menu and the regions are read from here.
     */
    val navigationMenuFlow = navigationMenuRepository.navigationMenuFlow

    /**
     * Starts Hidden; hideBottomNavigation, showBottomNavigation and resetScreenState are the only
     * writers.
     */
    private val _screenState = MutableStateFlow<ScreenState>(ScreenState.Hidden)
    val screenState = _screenState.asStateFlow()

    /**
     * Pending effects in arrival order, held as a list so two effects sent close together do not
     * overwrite each other.
     */
    private val _effects = MutableStateFlow(emptyList<NavigationEffect>())
    val effects = _effects.asStateFlow()

    /**
     * Logs the throwable of a coroutine launched with it, without emitting an effect.
     */
    private val logExceptionHandler =
        CoroutineExceptionHandler { _, t -> AppLogger.logError(t) }

    /**
     * Logs the throwable of a coroutine launched with it
     * AND emits `NavigationEffect.Error(...)` so the UI can surface it.
     */
    private val errorExceptionHandler =
        CoroutineExceptionHandler { _, t ->
            AppLogger.logError(t)
            // Used for init and retry so a failing load reaches the UI as an error effect as well
            // as the log.
            sendEffect(NavigationEffect.Error(t.toApiError()))
        }

    init {
        // Steps run in sequence: migration finishes before load, and a throw in any step skips the
        // rest, including launch handling, and goes to errorExceptionHandler.
        viewModelScope.launch(errorExceptionHandler) {
            firstLoginState.migrate()
            load()
            repositoryRefreshManager.cancel()
            // Passes the URI saved under "first_launch_uri", or null if none was stored.
            launched(savedStateHandle["first_launch_uri"])
        }
        // Each collector gets its own child coroutine because collect on these state flows does
        // not return, so a second collect in the same coroutine would never start.
        viewModelScope.launch {
            launch {
                billingClient.state.collect { state ->
                    when (state) {
                        is PurchaseState.PurchaseRecoverCompleted -> {
                            sendEffect(NavigationEffect.BillingClientMessage(state.message))
                        }

                        else -> Unit
                    }
                }
            }
            launch {
                stopApp.state.collect { it ->
                    when (it) {
                        is StopAppState.StopApp -> {
                            sendEffect(NavigationEffect.StopApp(it.stopAppResponse))
                        }

                        is StopAppState.Stopping -> {
                            // Handled here rather than by a handler so a failed reload does not
                            // end this collector and later stop-app states are still observed.
                            try {
                                load()
                            } catch (e: CancellationException) {
                                // Cancellation is rethrown so clearing the view model still stops
                                // the collector instead of being reported as an error.
                                throw e
                            } catch (e: Exception) {
                                AppLogger.logError(e)
                                sendEffect(NavigationEffect.Error(e.toApiError()))
                            }
                            // Runs whether load succeeded or failed.
                            stopApp.reset()
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Idle is a separate state from Hidden, which hideBottomNavigation sets.
     */
    fun resetScreenState() {
        _screenState.update { ScreenState.Idle }
    }

    private fun launched(uri: Uri?) {
        viewModelScope.launch {
            // The flag lives in the companion object, so it is checked and cleared on the main
            // thread by whichever instance gets here first; later instances in the same process
            // skip the launch logs but still run the sign-up check below.
            if (firstLaunchPending) {
                firstLaunchPending = false
                withContext(ioDispatcher) {
                    AppLogger.sendLog(getAppLaunchLogUseCase.create(uri))
                    // The first-launch log goes out only while the hasLaunched preference reads
                    // false, and the flag is stored before sending.
                    if (!pref.hasLaunched().get()) {
                        pref.hasLaunched().put(true)
                        AppLogger.sendLog(FirstLaunchLog(""))
                    }
                    sendEffect(NavigationEffect.AppLaunched)
                }
            }
            // Users who finished first login stay put; everyone else gets a sign-up navigation
            // effect each time this runs.
            if (firstLoginState.isCompletedFirstLogin()) return@launch
            sendEffect(NavigationEffect.NavigateToSignUp)
        }
    }

    /**
     * showFillOutPersonalInfoPageIfNeeded only launches its own coroutine, so it returns at once
     * and its outcome never reaches load's caller; the two repository loads then run one after the
     * other, and a throw from the first skips the second.
     */
    private suspend fun load() {
        withContext(ioDispatcher) {
            showFillOutPersonalInfoPageIfNeeded()
            serviceSettingRepository.load()
            navigationMenuRepository.load()
        }
    }

    private fun sendEffect(effect: NavigationEffect) {
        // update retries on contention, so appends from IO-dispatched coroutines and from the main
        // thread are not lost.
        _effects.update { it + effect }
    }

    fun reloadWebView() {
        reloadWebViewEvent.signal()
    }

    fun consumeEffect(effect: NavigationEffect) {
        // Removes every entry equal to the consumed effect, so equal duplicates are dropped
        // together.
        _effects.update { current -> current.filter { it != effect } }
        // Billing and stop-app effects mirror state held in those sources, so that state is reset
        // as well once the UI has handled it.
        when (effect) {
            is NavigationEffect.BillingClientMessage -> {
                billingClient.resetState()
            }
            is NavigationEffect.StopApp -> {
                stopApp.reset()
            }
            else -> {}
        }
    }

    fun resumeRefresh() {
        // Counterpart to the cancel call made during startup.
        repositoryRefreshManager.resume()
    }

    fun retry() {
        // networkRetryEvent fires only after load completes without throwing; a failure goes to
        // errorExceptionHandler instead.
        viewModelScope.launch(errorExceptionHandler) {
            load()
            networkRetryEvent.send()
        }
    }

    fun sendDismissEffect() {
        sendEffect(NavigationEffect.ScrollToTop)
    }

    fun selectButton(button: BottomNavigationButton) {
        selectedButton.value = button
    }

    fun hideBottomNavigation() {
        _screenState.update { ScreenState.Hidden }
    }

    fun showBottomNavigation() {
        // Shows only the bottom-navigation target.
        _screenState.update { ScreenState.Showing(setOf(ScreenState.Showing.Target.BottomNavigation)) }
    }

    fun showFillOutPersonalInfoPageIfNeeded() {
        viewModelScope.launch(ioDispatcher) {
            // Without a login session no account is loaded and the check below uses what
            // userHelper already holds; a failed account load ends the check with no effect.
            if (userHelper.hasLoginSession) {
                try {
                    userHelper.loadAccount()
                } catch (ex: Exception) {
                    return@launch
                }
            }

            // Both the required-info check and the remote flag must be true for the effect to be
            // sent.
            if (userHelper.needsRequiredInfo() &&
                RemoteConfig.getInstance().getBoolean("should_show_personal_info_view")
            ) {
                sendEffect(NavigationEffect.FillOutPersonalInfo)
            }
        }
    }

    fun sideNaviBroadcastAction(url: String) {
        viewModelScope.launch(logExceptionHandler) {
            // The URL effect is always queued first; the recommend-event effect follows only when
            // the use case returns non-null, and errors are only logged.
            sendEffect(NavigationEffect.NavigateToUrl(url))

            val recommendEvent = getRecommendEventUseCase() ?: return@launch
            sendEffect(NavigationEffect.NavigateToRecommendEvent(recommendEvent, userHelper.getOwnerRoomId()))
        }
    }

    fun adRewardAction(loginResultKey: String) {
        viewModelScope.launch(logExceptionHandler) {
            // Each result maps to exactly one effect; a thrown exception is only logged, so the UI
            // receives nothing in that case.
            when (val result = getAdRewardButtonUseCase.invoke(loginResultKey)) {
                is GetAdRewardButtonResult.LoginRequired -> {
                    sendEffect(NavigationEffect.NavigateToSignUpForResult(result.loginResultKey))
                }
                is GetAdRewardButtonResult.Navigate -> {
                    sendEffect(NavigationEffect.NavigateToUrl(result.url))
                }
                is GetAdRewardButtonResult.Error -> {
                    sendEffect(NavigationEffect.Error(result.error))
                }
            }
        }
    }

    companion object {
        // Shared by all instances; cleared once the launch log has been sent.
        private var firstLaunchPending = true
    }

}
