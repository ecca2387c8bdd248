// Stand-in for the AMoAd SDK's native ad manager (the ad service is not in the project): every render answers "empty" through the listener, so no ad is ever shown.
package com.amoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AMoAdNativeViewManager {
    private static AMoAdNativeViewManager instance;

    public static synchronized AMoAdNativeViewManager getInstance(Context context) {
        if (instance == null) instance = new AMoAdNativeViewManager();
        return instance;
    }

    public void prepareAd(String sid, boolean iconImage, boolean mainImage) {}

    public void renderAd(String sid, String tag, View templateView, AMoAdNativeFailureListener failureListener,
                         AMoAdNativeListener listener, Object viewCoder, Object options) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onReceived(sid, tag, templateView, AMoAdNativeListener.Result.Empty);
        });
    }

    public void updateAd(String sid, String tag) {}
}
