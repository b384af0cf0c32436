package com.melrovex.calculator.stall.ad;

/**
 * Rewarded video events, as CSJVideoAD passes them on.
 */
public interface ADListener {

    void onAdLoaded();

    void onAdLoadedError();

    void onAdShowed();

    void onAdPlayComplete();

    void onAdSkip();

    void onAdError();

    void onAdClosed();
}
