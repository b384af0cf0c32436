// Stand-in for the Pangle ad SDK (not served): the settings TTAdSdk.init starts with.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    private String appId;

    private TTAdConfig() {
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {

        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
