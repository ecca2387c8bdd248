// Stand-in for the maio-style ad SDK's banner container listener (that part of the SDK is not in the project).
package jp.obvanex.sdk.android.v2.banner

import jp.obvanex.sdk.android.v2.banner.container.AdContainer

internal interface BannerAdListener {
    fun onClick(container: AdContainer)
    fun onFailed(container: AdContainer, error: BannerAdError)
    fun onFinish(container: AdContainer): Boolean
    fun onImpression(container: AdContainer)
    fun onLeftApplication(container: AdContainer)
    fun onLoad(container: AdContainer)
    fun onReward(container: AdContainer, reward: String): Boolean
}
