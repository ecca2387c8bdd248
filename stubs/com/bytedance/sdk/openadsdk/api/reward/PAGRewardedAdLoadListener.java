// Stand-in for the Pangle SDK's rewarded load callback (the ad service is not in the project).
package com.bytedance.sdk.openadsdk.api.reward;

public interface PAGRewardedAdLoadListener {
    void onAdLoaded(PAGRewardedAd ad);
    void onError(int code, String message);
}
