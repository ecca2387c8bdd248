/*
 * Drives a web view screen from one StateFlow of SRWebViewUiState, seeded from the navigation args
 * with a title resolved by the menu repository and with toolbar border and search button flags
 * read from the URL's query parameters. One-shot effects are appended to the state's effects list,
 * and the UI must call removeEffect after handling each one, or it stays queued. Two long-lived
 * collectors queue Reload and LoginChanged effects. The rewarded-ad methods take the first gacha
 * from the repository, store its adUnitId, and then queue an effect. Failures in those coroutines
 * are logged by ErrorHandler.
 */
package app.navigation

import android.net.Uri
import analytics.AppLogger
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.ServerConfig
import app.net.UrlBuilder
import app.repository.AdRewardRepository
import app.repository.NavigationRepository
import app.showroom.ui.SRWebViewUiState
import app.showroom.ui.SRWebViewUiState.SrWebViewEffect
import app.util3.UserHelper
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WebViewViewModel(
    savedStateHandle: SavedStateHandle,
    navigationMenuRepository: NavigationRepository,
    private val adRewardRepository: AdRewardRepository,
    reloadWebViewEvent: RewardFlagHolder,
    userHelper: UserHelper,
    private val serverInfoProvider: UrlBuilder
) : ViewModel() {
    /**
     * Set from the first gacha fetched by loadRewardedAd or reloadRewardedAd; loadRewardedAd
     * writes null when the repository flow emits nothing.
     */
    var adUnitId: String? = null

    private val args = WebViewFragmentArgs.fromSavedStateHandle(savedStateHandle)
    /**
     * Registered under CoroutineExceptionHandler.Key, so the launches that pass it log their
     * exceptions through AppLogger instead of crashing.
     */
    private val exceptionHandler: CoroutineExceptionHandler = ErrorHandler(CoroutineExceptionHandler.Key)

    private val mutableUiState: MutableStateFlow<SRWebViewUiState> = MutableStateFlow(SRWebViewUiState())
    val uiState: StateFlow<SRWebViewUiState> = mutableUiState.asStateFlow()

    init {
        val pageUrl = args.pageUrl

        mutableUiState.value = SRWebViewUiState(
            title = navigationMenuRepository.resolveUrl(pageUrl),
            url = pageUrl,
            isToolbarBottomBorderVisible = shouldShowTabs(pageUrl),
            isSearchButtonVisible = hasSearchButton(pageUrl)
        )

        viewModelScope.launch {
            // Each collect suspends for as long as its flow runs, so each one gets its own child
            // launch; in one sequential body the second collect would never start.
            launch {
                // Null values are ignored. A non-null timestamp queues Reload, and the holder's
                // reset is called after that.
                reloadWebViewEvent.state.collect { updatedTimeStamp ->
                    updatedTimeStamp?.let {
                        mutableUiState.update {
                            it.copy(
                                effects = it.effects + SrWebViewEffect.Reload
                            )
                        }
                        reloadWebViewEvent.reset()
                    }
                }
            }

            launch {
                userHelper.loginEventsFlow.collect { loginEvent ->
                    mutableUiState.update {
                        it.copy(
                            effects = it.effects + SrWebViewEffect.LoginChanged(loginEvent.shouldReloadWebView)
                        )
                    }
                }
            }
            // Queues the initial FAB state, for example false for a page URL carrying hide_fab=1.
            launch {
                mutableUiState.update {
                    it.copy(
                        effects = it.effects + SrWebViewEffect.DockVisibilityChanged(shouldShowFab(pageUrl))
                    )
                }
            }
        }
    }

    /**
     * URLがスキーム形式でない場合のみFABの表示を更新する必要があるかどうかを判定する。
     * @param url 現在のURL
     * @param currentFabVisible 現在のFABの表示状態
     * @param isUrlScheme URLがスキーム形式かどうか
     * @return FABの表示を更新する必要があるかどうか
     */
    fun shouldUpdateFab(url: String, currentFabVisible: Boolean, isUrlScheme: Boolean): Boolean {
        // True only when the visibility would flip and the URL is not a scheme; with
        // currentFabVisible true and a URL with hide_fab=1, it returns true unless isUrlScheme is
        // set.
        return currentFabVisible != shouldShowFab(url) && !isUrlScheme
    }

    /**
     * URLに基づいてFABの表示状態の変更を通知する。
     * @param url 現在のURL
     */
    fun updateFabVisibility(url: String) {
        val fabVisible = shouldShowFab(url)
        mutableUiState.update { current ->
            current.copy(effects = current.effects + SrWebViewEffect.DockVisibilityChanged(fabVisible))
        }
    }

    /**
     * 現在のURLに基づいてFABの表示可否を判定する。
     * @param url 現在のURL
     * @return FABを表示するかどうか
     */
    fun shouldShowFab(url: String): Boolean = Uri.parse(url).getQueryParameter("hide_fab") != "1"

    /**
     * 初期ページURLを取得する。
     */
    fun getPageUrl(): String = args.pageUrl

    /**
     * URLに検索ボタン表示フラグが含まれているかを判定する。
     */
    fun hasSearchButton(url: String): Boolean = Uri.parse(url).getQueryParameter("has_search_btn") == "1"

    /**
     * URLに基づいてタブを表示すべきかどうかを判定する。
     */
    private fun shouldShowTabs(url: String): Boolean = Uri.parse(url).getQueryParameter("has_tab") != "1"

    /**
     * リワード広告用のページ表示時にガチャ広告をロードする。
     */
    fun loadRewardedAd(url: String) {
        val lotteryAdUrl = ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.LOTTERY_AD_REWARD)
        // This is a substring match, so any URL containing the endpoint, including ones with extra
        // paths or queries, triggers the load.
        if (url.contains(lotteryAdUrl)) {
            viewModelScope.launch(exceptionHandler) {
                // Only the first emission is used. LoadRewardedAd is queued even when that
                // emission is absent and adUnitId becomes null.
                adUnitId = adRewardRepository.fetchAdRewardGacha().firstOrNull()?.adUnitId
                mutableUiState.update {
                    it.copy(
                        effects = it.effects + SrWebViewEffect.LoadRewardedAd
                    )
                }
            }
        }
    }

    /**
     * タブを表示すべきURLの場合、タブを表示状態にする。
     */
    fun showLoading(url: String) {
        // shouldShowTabs is true unless has_tab=1, so this branch only ever sets the border to
        // true.
        if (shouldShowTabs(url)) {
            mutableUiState.update {
                it.copy(isToolbarBottomBorderVisible = true)
            }
        }
    }

    /**
     * タブを表示すべきでないURLの場合、タブを非表示状態にする。
     */
    fun hideLoading(url: String) {
        // Only URLs with has_tab=1 reach this branch, and it only ever clears the border.
        if (!shouldShowTabs(url)) {
            mutableUiState.update {
                it.copy(isToolbarBottomBorderVisible = false)
            }
        }
    }

    /**
     * 指定した一時イベントを状態から削除する。
     */
    fun removeEffect(effect: SrWebViewEffect) {
        // Every entry equal to effect is dropped, so duplicates queued earlier are removed
        // together.
        mutableUiState.update {
            it.copy(
                effects = it.effects.filter { item -> item != effect },
            )
        }
    }

    /**
     * ガチャ情報を取得し、webviewをガチャページに切り替える。
     */
    fun reloadRewardedAd() {
        viewModelScope.launch(exceptionHandler) {
            val gacha = adRewardRepository.fetchAdRewardGacha().firstOrNull()
            // An absent gacha leaves adUnitId and the state unchanged.
            if (gacha != null) {
                adUnitId = gacha.adUnitId
                // Adding hide_fab=1 makes shouldShowFab return false for the gacha page once it
                // loads.
                val gachaUrl = serverInfoProvider.buildUrl(gacha.gachaPagePath, mapOf("hide_fab" to "1"))
                mutableUiState.update {
                    it.copy(effects = it.effects + SrWebViewEffect.LoadUrl(gachaUrl))
                }
            }
        }
    }

    /**
     * 現在のUrlの状態を更新する。
     * @param url 現在のURL
     */
    fun setCurrentUrl(url: String) {
        // Only url changes; title, border and effects are kept as they are.
        mutableUiState.update {
            it.copy(url = url)
        }
    }

    private class ErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: kotlin.coroutines.CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
        }
    }
}
