// Stand-in for the Pangle ad SDK (not served): loads banner (express), splash and rewarded video
// ads. Each request answers on the main thread with blank ads; before TTAdSdk.init it answers
// onError.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    static final int ERROR_NOT_STARTED = 4000;

    private final Handler main = new Handler(Looper.getMainLooper());

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadBannerExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!TTAdSdk.isStarted()) {
                    listener.onError(ERROR_NOT_STARTED, "ad sdk not started");
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                // This gives exactly max(1, adCount) blank ads, e.g. one for a count of 0 and
                // three for 3. The real SDK can fill fewer or report a no-fill error, which this
                // stub never does.
                for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                    ads.add(new TTNativeExpressAd(context, adSlot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    /** The blank ad is there at once, so timeoutMillis never runs out. */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeoutMillis) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!TTAdSdk.isStarted()) {
                    listener.onError(ERROR_NOT_STARTED, "ad sdk not started");
                    return;
                }
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!TTAdSdk.isStarted()) {
                    listener.onError(ERROR_NOT_STARTED, "ad sdk not started");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
                // The cached callback follows at once in the same run, whereas the real SDK
                // reports it only after the video has been downloaded.
                listener.onRewardVideoCached();
            }
        });
    }
}
