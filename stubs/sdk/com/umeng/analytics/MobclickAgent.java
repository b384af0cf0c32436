// Stand-in for the Umeng analytics SDK (not served): events and errors are only written to the log
// (when UMConfigure.setLogEnabled(true)); nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    /**
     * Umeng's SDK records this event for its analytics reports; this stub keeps no count, so
     * events reach no report.
     */
    public static void onEvent(Context context, String eventId) {
        if (UMConfigure.isDebugLog()) {
            Log.i(TAG, "event " + eventId);
        }
    }

    public static void onResume(Context context) {
        if (UMConfigure.isDebugLog()) {
            Log.i(TAG, "session resumes in " + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (UMConfigure.isDebugLog()) {
            Log.i(TAG, "session pauses in " + context.getClass().getSimpleName());
        }
    }

    public static void reportError(Context context, Throwable error) {
        if (UMConfigure.isDebugLog()) {
            Log.e(TAG, "error report", error);
        }
    }

    public static void onKillProcess(Context context) {
        if (UMConfigure.isDebugLog()) {
            Log.i(TAG, "process ends");
        }
    }
}
