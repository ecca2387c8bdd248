/*
 * Turns an ad-reward button tap into one of three results. With no login session it returns a
 * login prompt. Otherwise it returns a navigation URL built from the server's gacha page path, or
 * an error converted to a server exception.
 */
package app.navigation.usecase

import app.api.AdRewardApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.toServerException
import app.net.UrlBuilder
import app.util3.UserHelper

class GetAdRewardButtonUseCaseImpl(
    private val adRewardDataSource: AdRewardApi,
    private val serverInfoProvider: UrlBuilder,
    private val userHelper: UserHelper,
) : GetAdRewardButtonUseCase {
    override suspend operator fun invoke(loginResultKey: String): GetAdRewardButtonResult {
        // The API is called only when a session exists; without one, the caller's key is returned
        // unchanged inside LoginRequired.
        if (!userHelper.hasLoginSession) {
            return GetAdRewardButtonResult.LoginRequired(loginResultKey)
        }
        return when (val result = adRewardDataSource.fetchAdRewardGacha()) {
            is ApiResult.Success -> {
                // The path comes from the response, and hide_fab=1 is always added as a query
                // parameter.
                val url = serverInfoProvider.buildUrl(
                    path = result.data.gachaPagePath,
                    queryParams = mapOf("hide_fab" to "1"),
                )
                GetAdRewardButtonResult.Navigate(url)
            }
            is ApiResult.Error -> {
                // Exceptions thrown by fetchAdRewardGacha itself are not caught here and reach the
                // caller; only ApiResult.Error is converted.
                val exception = result.toServerException()
                GetAdRewardButtonResult.Error(exception)
            }
        }
    }
}
