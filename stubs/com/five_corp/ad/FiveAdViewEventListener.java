// Stand-in for the FIVE ad SDK's view callbacks (the ad service is not in the project).
package com.five_corp.ad;

public interface FiveAdViewEventListener {
    void onFiveAdViewError(FiveAdInterface ad, FiveAdErrorCode errorCode);
    void onFiveAdClick(FiveAdInterface ad);
    void onFiveAdClose(FiveAdInterface ad);
    void onFiveAdStart(FiveAdInterface ad);
    void onFiveAdPause(FiveAdInterface ad);
    void onFiveAdResume(FiveAdInterface ad);
    void onFiveAdViewThrough(FiveAdInterface ad);
    void onFiveAdReplay(FiveAdInterface ad);
    void onFiveAdImpression(FiveAdInterface ad);
    void onFiveAdStall(FiveAdInterface ad);
    void onFiveAdRecover(FiveAdInterface ad);
}
