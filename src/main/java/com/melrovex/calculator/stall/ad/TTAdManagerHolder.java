package com.melrovex.calculator.stall.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK once (from App) and hands out its manager.
 */
public class TTAdManagerHolder {

    public static final String AD_APP_ID = "AD_APP_ID_PLACEHOLDER";

    private static boolean started;

    public static synchronized void init(Context context) {
        if (started) {
            return;
        }
        TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder()
                .appId(AD_APP_ID)
                .build());
        started = true;
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
