package com.melrovex.calculator.stall.ad;

import androidx.fragment.app.FragmentActivity;

import com.melrovex.calculator.stall.ad.imp.CSJVideoAD;

/**
 * Loads and shows one rewarded video for an activity.
 */
public class AdVideoUtil {

    private final CSJVideoAD videoAD;

    public AdVideoUtil(FragmentActivity activity) {
        videoAD = new CSJVideoAD(activity);
    }

    public void loadVideo(ADListener listener, String videoId) {
        videoAD.setAdListener(listener);
        videoAD.loadVideoAd(videoId);
    }

    /** Returns false when no video is loaded or the activity is finishing. */
    public boolean showVideo() {
        return videoAD.showVideoAd();
    }
}
