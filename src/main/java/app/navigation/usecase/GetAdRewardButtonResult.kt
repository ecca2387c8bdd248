package app.navigation.usecase

import jp.obtarel.showroom.data.ApiError

/**
 * What an ad reward button tap leads to.
 */
sealed class GetAdRewardButtonResult {
    data class LoginRequired(val loginResultKey: String) : GetAdRewardButtonResult()
    data class Navigate(val url: String) : GetAdRewardButtonResult()
    data class Error(val error: ApiError) : GetAdRewardButtonResult()
}
