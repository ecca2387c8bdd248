// Stand-in for the AppLovin SDK's debug settings (the ad service is not in the project).
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    private boolean creativeDebuggerEnabled;
    private boolean verboseLogging;

    public boolean isCreativeDebuggerEnabled() { return creativeDebuggerEnabled; }
    public void setCreativeDebuggerEnabled(boolean enabled) { creativeDebuggerEnabled = enabled; }
    public boolean isVerboseLoggingEnabled() { return verboseLogging; }
    public void setVerboseLogging(boolean enabled) { verboseLogging = enabled; }
}
