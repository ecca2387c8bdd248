// Stand-in for the AppLovin SDK's configuration result (the ad service is not in the project).
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
