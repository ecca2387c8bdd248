// Stand-in for the DT Exchange (Fyber) SDK's reward callback (the ad service is not in the project).
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullScreenAdRewardedListener {
    void onAdRewarded(InneractiveAdSpot adSpot);
}
