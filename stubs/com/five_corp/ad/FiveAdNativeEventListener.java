// Stand-in for the FIVE ad SDK's native ad callbacks (the ad service is not in the project).
package com.five_corp.ad;

public interface FiveAdNativeEventListener {
    void onViewError(FiveAdNative ad, FiveAdErrorCode errorCode);
    void onClick(FiveAdNative ad);
    void onRemove(FiveAdNative ad);
    void onPlay(FiveAdNative ad);
    void onPause(FiveAdNative ad);
    void onViewThrough(FiveAdNative ad);
    void onImpression(FiveAdNative ad);
}
