// Stand-in for the Pangle SDK's configuration (the ad service is not in the project).
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private final String appId;

    private PAGConfig(String appId) { this.appId = appId; }

    public String getAppId() { return appId; }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) { this.appId = appId; return this; }
        /**
         * These setters drop their values here; Pangle's real builder keeps them.
         */
        public Builder useTextureView(boolean use) { return this; }
        public Builder setAdxId(String adxId) { return this; }
        public Builder setUserData(String userData) { return this; }
        public Builder setPAConsent(int consent) { return this; }
        public Builder setGDPRConsent(int consent) { return this; }
        public Builder debugLog(boolean debug) { return this; }
        public PAGConfig build() { return new PAGConfig(appId); }
    }
}
