// Stand-in for the InMobi SDK's interstitial (the ad service is not in the project): every load answers "no fill" through the listener, so no ad is ever ready.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import java.util.Map;

public class InMobiInterstitial {
    private final InterstitialAdEventListener listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() ->
            listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "no fill")));
    }

    public void load(byte[] response) {
        load();
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
