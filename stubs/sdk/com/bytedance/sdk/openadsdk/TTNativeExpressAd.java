// Stand-in for the Pangle ad SDK (not served): an express (banner) ad whose rendered view is a
// blank FrameLayout of the accepted express size (in px, as the caller converts it).
// render() reports onRenderSuccess; onAdShow follows once the view is on screen.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {

    private final Handler main = new Handler(Looper.getMainLooper());
    /** Interaction type of an ad that opens a page (not an app download). */
    static final int INTERACTION_TYPE_BROWSER = 2;

    private final AdSlot adSlot;
    private final FrameLayout view;
    private ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.adSlot = adSlot;
        this.view = new FrameLayout(context);
        view.setLayoutParams(new FrameLayout.LayoutParams((int) adSlot.getExpressViewAcceptedWidth(),
                (int) adSlot.getExpressViewAcceptedHeight()));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdShow(view, INTERACTION_TYPE_BROWSER);
                        }
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public void render() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(view, adSlot.getExpressViewAcceptedWidth(),
                            adSlot.getExpressViewAcceptedHeight());
                }
            }
        });
    }
}
