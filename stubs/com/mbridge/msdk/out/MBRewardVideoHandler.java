// Stand-in for the Mintegral SDK's rewarded video (the ad service is not in the project): every load answers "no fill" through the listener, so no video is ever ready.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MBRewardVideoHandler {
    private final MBridgeIds ids;
    private RewardVideoListener listener;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) { this.listener = listener; }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onVideoLoadFail(ids, "no fill");
        });
    }

    public boolean isReady() { return false; }
    public void playVideoMute(int muteState) {}
    public void show() {}
    public void clearVideoCache() {}
}
