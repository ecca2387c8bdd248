/*
 * Holds a web view screen's title, URL, toolbar flags and a list of pending effects, with defaults
 * that give an empty, plain screen.
 */
package app.showroom.ui

data class SRWebViewUiState(
    val title: String = "",
    val url: String = "",
    val isToolbarBottomBorderVisible: Boolean = false,
    val isSearchButtonVisible: Boolean = false,
    val effects: List<SrWebViewEffect> = emptyList()
) {
    /**
     * The state holds these effects as a list, so several can be pending at once.
     */
    sealed class SrWebViewEffect {
        data class LoadUrl(val url: String): SrWebViewEffect()
        /**
         * By default, LoginChanged() does not ask for a reload.
         */
        data class LoginChanged(val shouldReloadWebView: Boolean = false): SrWebViewEffect()
        /**
         * By default, DockVisibilityChanged() means the dock is shown.
         */
        data class DockVisibilityChanged(val isVisible: Boolean = true): SrWebViewEffect()
        data object Reload: SrWebViewEffect()
        data object LoadRewardedAd: SrWebViewEffect()
    }
}
