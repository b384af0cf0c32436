/*
 * Relays a splash ad's end events to the caller's MySplashADListener, which is held by the owning
 * SplashLoadListener; clicks and impressions are ignored.
 */
package com.melrovex.calculator.stall.ad.imp;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

public class SplashInteractionListener
        implements TTSplashAd.AdInteractionListener {

    private final SplashLoadListener outer;

    public SplashInteractionListener(SplashLoadListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAdClicked(View view, int type) {
    }

    @Override
    public void onAdShow(View view, int type) {
    }

    @Override
    public void onAdSkip() {
        // Both skip and countdown end map to onJump, so the caller gets the same signal whether
        // the user skipped or the time ran out.
        if (outer.listener != null)
            outer.listener.onJump();
    }

    @Override
    public void onAdTimeOver() {
        if (outer.listener != null)
            outer.listener.onJump();
    }
}
