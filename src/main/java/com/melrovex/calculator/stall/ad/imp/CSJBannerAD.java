/*
 * Requests one express banner from the ad SDK as soon as the object is built, and shows it in the
 * given container once the SDK has rendered it. The constructor stores the activity, code id and
 * container, then calls loadBannerAd. Its load callback keeps the first ad in mTTAd, attaches the
 * interaction listener from bindAdListener and starts rendering. The render-success callback then
 * swaps the rendered view into the container. A load error empties the container, while an empty
 * result leaves it as it was.
 */
package com.melrovex.calculator.stall.ad.imp;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.melrovex.calculator.stall.ad.TTAdManagerHolder;

import app.share.Logger;
import app.share.ScreenUtil;

import java.util.List;

public class CSJBannerAD {

    public FragmentActivity context;

    public FrameLayout bannerContainer;

    public String ad_ID;

    /**
     * Holds the first ad from the most recent successful load; it stays null until a load callback
     * delivers at least one ad.
     */
    public TTNativeExpressAd mTTAd;

    /**
     * width and height are in dp. They are converted to px for the accepted express size, e.g.
     * 320x50 dp at density 3 gives 960x150 px.
     */
    public CSJBannerAD(FragmentActivity context, String id, FrameLayout container, int width, int height) {
        this.context = context;
        this.ad_ID = id;
        this.bannerContainer = container;

        // Loading starts inside the constructor, so the three fields above must be assigned first,
        // because the request and its callbacks read ad_ID, context and bannerContainer.
        loadBannerAd(width, height);
    }

    /**
     * Wires callbacks on a loaded ad before it is rendered. Only render success changes the UI;
     * clicks, impressions and render failures are just logged.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        //设置广告互动监听回调
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.logInfo("hhh---,广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.logInfo("hhh---,广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.logInfo("hhh---,fail code:" + code);
                Logger.logInfo("hhh---,fail msg:" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.logInfo("hhh---,渲染成功");
                // Removing all views first leaves the rendered ad as the container's only child,
                // replacing whatever was shown there before.
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);


            }
        });
        //dislike设置
        bindDislike(ad, false);
        // 仅下载类广告（交互类型 4）设置下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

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

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {

    }

    /**
     * Builds a request for one express banner whose accepted size is the dp arguments converted to
     * px. Results come back only through the anonymous listener, which either clears the container
     * or stores, binds and renders the ad.
     */
    private void loadBannerAd(int originalW, int originalH) {
        TTAdManagerHolder.get().createAdNative(context).loadBannerExpressAd(
                new AdSlot.Builder()
                        .setCodeId(ad_ID)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(
                                ScreenUtil.getInstance(context).dp2px(originalW),
                                ScreenUtil.getInstance(context).dp2px(originalH)
                        )
                        .setImageAcceptedSize(600, 150)
                        .build(),
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        Logger.logInfo("hhh---,onError code:" + code);
                        Logger.logInfo("hhh---,onError msg:" + msg);
                        // On failure the container is emptied, so no earlier banner or placeholder
                        // stays visible.
                        bannerContainer.removeAllViews();
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // A null or empty list is ignored, so mTTAd and the container keep their
                        // previous state.
                        if (ads == null || ads.size() == 0) return;
                        // Only the first ad is used, matching the count of 1 set on the slot. The
                        // listener is bound before render() is called so that the render-success
                        // callback reaches the code that fills the container.
                        mTTAd = ads.get(0);
                        //给广告添加监听器
                        bindAdListener(mTTAd);
                        //开始渲染
                        mTTAd.render();
                    }
                }
        );
    }
}
