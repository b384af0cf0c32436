/*
 * Starts the ad SDK at most once per process, using the application context rather than the
 * caller's. get reads the SDK's manager directly and does not check whether init ran.
 */
package com.melrovex.calculator.stall.ad;

import app.resid.AppConstant;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK once (from App) and hands out its manager.
 */
public class TTAdManagerHolder {

    private static boolean started;

    /**
     * Being synchronized on the class, with the static flag, means concurrent first calls start
     * the SDK only once.
     */
    public static synchronized void init(Context context) {
        if (started) {
            return;
        }
        TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder()
                .appId(AppConstant.AdConfig.appId)
                .build());
        started = true;
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
