// Stand-in for the AMoAd SDK's interstitial video (the ad service is not in the project): every load answers "empty" through the listener, so no video is ever loaded.
package com.amoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMoAdInterstitialVideo {
    public interface Listener {
        void onLoad(AMoAdInterstitialVideo video, AdResult result);
        void onStart(AMoAdInterstitialVideo video);
        void onComplete(AMoAdInterstitialVideo video);
        void onFailed(AMoAdInterstitialVideo video);
        void onShown(AMoAdInterstitialVideo video);
        void onDismissed(AMoAdInterstitialVideo video);
        void onClick(AMoAdInterstitialVideo video);
    }

    private Listener listener;

    public static AMoAdInterstitialVideo sharedInstance(Context context, String sid, String tag) {
        return new AMoAdInterstitialVideo();
    }

    public void setCancellable(boolean cancellable) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onLoad(this, AdResult.Empty);
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(Context context) {
    }

    public void dismiss(Context context) {
    }
}
