// Stand-in for the Mintegral SDK's splash load callbacks (the ad service is not in the project).
package com.mbridge.msdk.out;

public interface MBSplashLoadListener {
    void onLoadSuccessed(MBridgeIds ids, int requestType);
    void onLoadFailed(MBridgeIds ids, String message, int requestType);
    void isSupportZoomOut(MBridgeIds ids, boolean supportZoomOut);
}
