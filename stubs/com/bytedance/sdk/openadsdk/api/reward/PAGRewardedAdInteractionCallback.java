// Stand-in for the Pangle SDK's rewarded play callbacks (the ad service is not in the project).
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public interface PAGRewardedAdInteractionCallback {
    void onAdShowed();
    void onAdShowFailed(PAGErrorModel error);
    void onAdClicked();
    void onAdDismissed();
    void onUserEarnedReward(PAGRewardItem item);
    void onUserEarnedRewardFail(PAGErrorModel error);
}
