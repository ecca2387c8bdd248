// Stand-in for the Mintegral SDK's splash (app-open) ad (the ad service is not in the project): every load answers "no fill" through the listener, so no ad is ever ready.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MBSplashHandler {
    private final MBridgeIds ids;
    private MBSplashLoadListener listener;

    public MBSplashHandler(String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setOrientation(int orientation) {}
    public void setLogoView(View view, int width, int height) {}
    public void setSplashLoadListener(MBSplashLoadListener listener) { this.listener = listener; }

    public void preLoad() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onLoadFailed(ids, "no fill", 1);
        });
    }

    public boolean isReady() { return false; }
    public void onDestroy() { listener = null; }
}
