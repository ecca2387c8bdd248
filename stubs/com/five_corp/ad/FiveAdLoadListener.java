// Stand-in for the FIVE ad SDK's load callbacks (the ad service is not in the project).
package com.five_corp.ad;

public interface FiveAdLoadListener {
    void onFiveAdLoad(FiveAdInterface ad);
    void onFiveAdLoadError(FiveAdInterface ad, FiveAdErrorCode errorCode);
}
