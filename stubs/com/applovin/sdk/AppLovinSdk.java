// Stand-in for the AppLovin SDK's setup (the ad service is not in the project): it initializes and keeps settings.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {
    public static final String VERSION = "0.0.0";

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static AppLovinSdk shared;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private volatile boolean initialized;

    private AppLovinSdk() {}

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (shared == null) shared = new AppLovinSdk();
        return shared;
    }

    public boolean isInitialized() { return initialized; }

    public AppLovinSdkSettings getSettings() { return settings; }

    /**
     * Ignores the configuration and always reports success on the next main-loop turn; the real
     * SDK reaches AppLovin's servers with the key.
     */
    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        MAIN.post(() -> {
            initialized = true;
            if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }
}
