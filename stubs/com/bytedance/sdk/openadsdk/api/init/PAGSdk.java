// Stand-in for the Pangle SDK's setup (the ad service is not in the project): it initializes and hands out no bidding token.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.bytedance.sdk.openadsdk.api.bidding.PAGBiddingRequest;

public final class PAGSdk {
    public interface PAGInitCallback {
        void success();
        void fail(int code, String message);
    }

    public interface BiddingTokenCallback {
        void onBiddingTokenCollected(String token);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized;

    private PAGSdk() {}

    public static boolean isInitSuccess() { return initialized; }

    public static String getSDKVersion() { return "0.0.0"; }

    /**
     * Ignores the config and always calls success; the real SDK can report fail.
     */
    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        MAIN.post(() -> {
            initialized = true;
            if (callback != null) callback.success();
        });
    }

    public static void getBiddingToken(Context context, PAGBiddingRequest request, BiddingTokenCallback callback) {
        MAIN.post(() -> callback.onBiddingTokenCollected(null));
    }
}
