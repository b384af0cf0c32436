/*
 * Wraps one rewarded-video loader tied to an activity. loadVideoAd requests an ad, the SDK
 * callbacks store it and relay its lifecycle to the optional ADListener, and showVideoAd plays
 * whatever ad is stored. The loader is created once in the constructor and reused for every
 * request. mttRewardVideoAd is the state shared between loading and showing: it is set when an ad
 * arrives, cleared on a load error, and left in place after a show.
 */
package com.melrovex.calculator.stall.ad.imp;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.melrovex.calculator.stall.ad.ADListener;
import com.melrovex.calculator.stall.ad.TTAdManagerHolder;

import app.share.Logger;
import app.share.ScreenUtil;

public class CSJVideoAD {


    public TTAdNative mTTAdNative;
    public FragmentActivity appCompatActivity;
    public TTRewardVideoAd mttRewardVideoAd;
    /**
     * Read each time a callback fires rather than captured at load time, so setting it after
     * loadVideoAd still takes effect. Every use is null-checked.
     */
    public ADListener adListener;

    public String id = "";


    public void setAdListener(ADListener adListener) {
        this.adListener = adListener;
    }

    public void setMttRewardVideoAd(TTRewardVideoAd mttRewardVideoAd) {
        this.mttRewardVideoAd = mttRewardVideoAd;
    }

    public CSJVideoAD(FragmentActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(appCompatActivity);
    }

    /**
     * Builds a reward slot sized to the current screen in px, carrying a reward amount of 1 and
     * the given code id.
     */
    private AdSlot getAdSlot(String ad_id) {
        int width = ScreenUtil.getInstance(appCompatActivity).getScreenWidth();
        int height = ScreenUtil.getInstance(appCompatActivity).getScreenHeight();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ad_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setRewardName("奖励")
                .setRewardAmount(1)
                .setUserID("0")
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();
        return adSlot;
    }

    public void loadVideoAd(String videoID) {
        Logger.logInfo("hhh---,loadVideoAd:" + videoID);
        mTTAdNative.loadRewardVideoAd(getAdSlot(videoID), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.logInfo("hhh---,onError code:" + code);
                Logger.logInfo("hhh---,onError message:" + message);
                // Clearing the stored ad makes a following showVideoAd return false instead of
                // playing an ad from an earlier load.
                mttRewardVideoAd = null;
                if (adListener != null)
                    adListener.onAdLoadedError();
            }

            @Override
            public void onRewardVideoCached() {
                // Only this cached event triggers onAdLoaded; onRewardVideoAdLoad stores the ad
                // but sends nothing to the listener.
                Logger.logInfo("hhh---,onRewardVideoCached");
                if (adListener != null)
                    adListener.onAdLoaded();
            }


            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Logger.logInfo("hhh---,onRewardVideoAdLoad");
                // The outer field is set through CSJVideoAD.this before the interaction listener
                // is attached, so from this point showVideoAd can play the ad.
                CSJVideoAD.this.mttRewardVideoAd = ad;

                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Logger.logInfo("hhh---,onAdShow");
                        if (adListener != null)
                            adListener.onAdShowed();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.logInfo("hhh---,onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Logger.logInfo("hhh---,onAdClose");
                        if (adListener != null)
                            adListener.onAdClosed();
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.logInfo("hhh---,onVideoComplete");
                        if (adListener != null)
                            adListener.onAdPlayComplete();
                    }

                    @Override
                    public void onVideoError() {
                        Logger.logInfo("hhh---,onVideoError");
                        if (adListener != null)
                            adListener.onAdError();
                    }

                    // Reward verification is only logged. The listener gets no separate reward
                    // event, only show, play-complete, skip, close or error.
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Logger.logInfo("hhh---,onRewardVerify");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger.logInfo("hhh---,onSkippedVideo");
                        if (adListener != null)
                            adListener.onAdSkip();
                    }

                });
            }

        });
    }

    /**
     * Returns whether a show was started. It returns false when the activity is finishing or no ad
     * is stored, and true after the stored ad is handed to the SDK; that ad stays stored
     * afterwards.
     */
    public boolean showVideoAd() {
        if (appCompatActivity.isFinishing()) {
            return false;
        }
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(
                    appCompatActivity,
                    TTAdConstant.RitScenes.CUSTOMIZE_SCENES,
                    "scenes_test"
            );
        } else {
            return false;
        }

        return true;

    }


}
