// Stand-in for the Mintegral SDK's native ad (the ad service is not in the project): every load answers "no fill" through the listener, so there is never an ad view.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class MBNativeAdvancedHandler {
    private final MBridgeIds ids;
    private NativeAdvancedAdListener listener;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setAdListener(NativeAdvancedAdListener listener) { this.listener = listener; }
    public void setNativeViewSize(int width, int height) {}
    public void setCloseButtonState(MBMultiStateEnum state) {}
    public void setPlayMuteState(int muteState) {}
    public void autoLoopPlay(int mode) {}

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onLoadFailed(ids, "no fill");
        });
    }

    public ViewGroup getAdViewGroup() { return null; }
    public void onPause() {}
    public void onResume() {}
    public void release() { listener = null; }
}
