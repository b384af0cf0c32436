package com.melrovex.calculator.stall.ad;

/**
 * Splash ad events. onJump means the splash is over (skipped or counted down).
 */
public interface MySplashADListener {

    void onLoaded();

    void onLoadFailed();

    void onError();

    void onTimeout();

    void onJump();
}
