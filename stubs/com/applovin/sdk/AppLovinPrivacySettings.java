// Stand-in for the AppLovin SDK's privacy settings (the ad service is not in the project).
package com.applovin.sdk;

public final class AppLovinPrivacySettings {
    private static Boolean hasUserConsent;

    private AppLovinPrivacySettings() {}

    public static void setHasUserConsent(boolean consent) { hasUserConsent = consent; }
}
