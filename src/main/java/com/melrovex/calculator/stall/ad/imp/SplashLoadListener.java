/*
 * Receives the result of one splash ad request and turns it into calls on the caller's
 * MySplashADListener. Errors and timeouts are forwarded directly. A loaded ad's view is placed
 * into the given layout, and a SplashInteractionListener is attached to it for skip and time-over
 * events.
 */
package com.melrovex.calculator.stall.ad.imp;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.melrovex.calculator.stall.ad.MySplashADListener;

import app.share.Logger;

public class SplashLoadListener
        implements TTAdNative.SplashAdListener {

    /**
     * Public so SplashInteractionListener can read it. It may be null, and every call on it is
     * guarded.
     */
    public final MySplashADListener listener;
    /**
     * Must be non-null, because onSplashAdLoad uses it without a check.
     */
    public final FrameLayout layout;

    public SplashLoadListener(
            CSJSplashAD outer,
            MySplashADListener splashADListener,
            FrameLayout layout
    ) {
        this.listener = splashADListener;
        this.layout = layout;
    }

    //请求广告出错时的回调函数
    @Override
    public void onError(int code, String message) {
        Logger.logInfo("hhh---,onError code:" + code);
        Logger.logInfo("hhh---,onError message:" + message);

        if (listener != null)
            listener.onError();

    }

    //请求广告超时时的回调函数
    @Override
    public void onTimeout() {
        Logger.logInfo("hhh---,onTimeout");
        if (listener != null)
            listener.onTimeout();
    }


    //请求广告成功时的回调函数
    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        Logger.logInfo("hhh---,onSplashAdLoad");

        // onLoaded fires before the null check on ad. So the caller is told the ad loaded even
        // when ad is null, and then hears nothing further from this listener.
        if (listener != null)
            listener.onLoaded();

        if (ad == null) return;

        View splashView = ad.getSplashView();
        // Removing all views first leaves the splash view as the layout's only child.
        layout.removeAllViews();
        layout.addView(splashView);
        // The interaction listener receives this object, so skip and time-over reach the same
        // MySplashADListener that got onLoaded.
        ad.setSplashInteractionListener(new SplashInteractionListener(this));

        //下载类广告（交互类型 4）设置下载监听
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                public boolean downloadStarted = false;

                @Override
                public void onDownloadActive(
                        long totalBytes,
                        long currBytes,
                        String fileName,
                        String appName
                ) {
                    if (!downloadStarted) {
                        downloadStarted = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }

                @Override
                public void onIdle() {

                }
            });
        }
    }

}
