package com.melrovex.calculator.stall.ad.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts ad interactions in the analytics.
 */
public class ClickUtil {

    public static final String EVENT_VIDEO_VIEW = "video_view";

    /** A rewarded video has been watched to the end. */
    public static void clickVideoView(Context context) {
        MobclickAgent.onEvent(context, EVENT_VIDEO_VIEW);
    }
}
