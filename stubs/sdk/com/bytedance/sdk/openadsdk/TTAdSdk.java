// Stand-in for the Pangle ad SDK (not served): starts the SDK and hands out its TTAdManager.
// Nothing goes over the network; ads load blank.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    private static volatile TTAdConfig config;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        Log.i("TTAdSdk", "started, appId=" + adConfig.getAppId());
    }

    static boolean isStarted() {
        return config != null;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
