// Stand-in for the Pangle ad SDK (not served): a splash ad whose view is a blank FrameLayout.
// Once the view is on screen it reports onAdShow and, after a short countdown, onAdTimeOver. A view
// taken off screen before that stops its countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class TTSplashAd {

    private final Handler main = new Handler(Looper.getMainLooper());
    static final long COUNTDOWN_MILLIS = 1500;

    private final FrameLayout view;
    private AdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    private final Runnable show = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAdShow(view, TTNativeExpressAd.INTERACTION_TYPE_BROWSER);
            }
            main.postDelayed(timeOver, COUNTDOWN_MILLIS);
        }
    };

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    };

    TTSplashAd(Context context) {
        view = new FrameLayout(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Posted, so a listener set right after addView is in place.
                main.post(show);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                main.removeCallbacks(show);
                main.removeCallbacks(timeOver);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public int getInteractionType() {
        return TTNativeExpressAd.INTERACTION_TYPE_BROWSER;
    }
}
