/*
 * Defines the navigation events a screen can emit, each carrying only the data its handler needs,
 * such as a message, URL, response, error or room id.
 */
package app.showroom.ui

import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.RecommendEvent
import jp.obtarel.showroom.data.source.remote.net.value.StopAppResponse

sealed class NavigationEffect {
    data object AppLaunched : NavigationEffect()
    data class BillingClientMessage(val message: String) : NavigationEffect()
    data class NavigateToUrl(val url: String) : NavigationEffect()
    data class StopApp(val stopAppResponse: StopAppResponse) : NavigationEffect()
    /**
     * Unlike NavigateToSignUp, this carries a result key string.
     */
    data class NavigateToSignUpForResult(val resultKey: String) : NavigationEffect()
    /**
     * Pairs the recommended event with a room id.
     */
    data class NavigateToRecommendEvent(val recommendEvent: RecommendEvent, val roomId: Int) : NavigationEffect()
    data class Error(val apiError: ApiError) : NavigationEffect()
    data object ScrollToTop : NavigationEffect()
    data object FillOutPersonalInfo : NavigationEffect()
    data object NavigateToSignUp : NavigationEffect()
}
