/*
 * Requests a full-screen splash ad for a caller-supplied code id and hands the result to a
 * SplashLoadListener, which fills the container and reports back to the caller's
 * MySplashADListener.
 */
package com.melrovex.calculator.stall.ad.imp;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.melrovex.calculator.stall.ad.MySplashADListener;
import com.melrovex.calculator.stall.ad.TTAdManagerHolder;

import app.share.ScreenUtil;

public class CSJSplashAD {

    public FragmentActivity context;

    public CSJSplashAD(FragmentActivity context) {
        this.context = context;
    }


    public void loadSplashAd(
            String ad_ID,
            MySplashADListener splashADListener,
            FrameLayout splashContainer
    ) {
        //创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        // With no loader from the SDK, the method returns without ever calling the listener, so
        // the caller gets no callback at all.
        if (mTTAdNative == null) {
            return;
        }

        //创建广告请求参数AdSlot
        int screenW = ScreenUtil.getInstance(context).getScreenWidth();
        int screenH = ScreenUtil.getInstance(context).getScreenHeight();
        // The accepted image height leaves 100 dp of the screen free. For example, a 1920 px tall
        // screen at density 3 gives 1920 - 300 = 1620 px.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ad_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(screenW, screenH - ScreenUtil.getInstance(context).dp2px(100))
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new SplashLoadListener(this, splashADListener, splashContainer), 3000);
    }


}
