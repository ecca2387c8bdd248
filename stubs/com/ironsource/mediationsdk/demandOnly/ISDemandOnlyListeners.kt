// Stand-in for the ironSource SDK's demand-only listeners (the ad service is not in the project).
package com.ironsource.mediationsdk.demandOnly

import com.ironsource.mediationsdk.logger.IronSourceError

interface ISDemandOnlyRewardedVideoListener {
    fun onRewardedVideoAdLoadSuccess(instanceId: String?)
    fun onRewardedVideoAdLoadFailed(instanceId: String?, error: IronSourceError?)
    fun onRewardedVideoAdOpened(instanceId: String?)
    fun onRewardedVideoAdClosed(instanceId: String?)
    fun onRewardedVideoAdRewarded(instanceId: String?)
    fun onRewardedVideoAdShowFailed(instanceId: String?, error: IronSourceError?)
    fun onRewardedVideoAdClicked(instanceId: String?)
}

interface ISDemandOnlyInterstitialListener {
    fun onInterstitialAdReady(instanceId: String?)
    fun onInterstitialAdLoadFailed(instanceId: String?, error: IronSourceError?)
    fun onInterstitialAdOpened(instanceId: String?)
    fun onInterstitialAdClosed(instanceId: String?)
    fun onInterstitialAdShowFailed(instanceId: String?, error: IronSourceError?)
    fun onInterstitialAdClicked(instanceId: String?)
}
