// Stand-in for the Mintegral SDK's interstitial (the ad service is not in the project): every load answers "no fill" through the listener, so no ad is ever ready.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.mbridge.msdk.out.MBridgeIds;

public class MBNewInterstitialHandler {
    private final MBridgeIds ids;
    private NewInterstitialListener listener;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) { this.listener = listener; }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onResourceLoadFail(ids, "no fill");
        });
    }

    public boolean isReady() { return false; }
    public void playVideoMute(int muteState) {}
    public void show() {}
    public void clearVideoCache() {}
}
