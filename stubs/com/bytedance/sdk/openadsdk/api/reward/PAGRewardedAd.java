// Stand-in for the Pangle SDK's rewarded ad (the ad service is not in the project): every load answers "no fill", so no ad is ever handed out.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PAGRewardedAd {
    public static final int NO_FILL = 20001;

    public static void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_FILL, "no fill"));
    }

    public void setAdInteractionCallback(PAGRewardedAdInteractionCallback callback) {}

    public void show(Activity activity) {}
}
