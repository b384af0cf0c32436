/*
 * Hooks one activity lifecycle listener into the application. It reports each activity's resume
 * and pause to MobclickAgent, so the analytics service can count how long each screen is in front.
 * The other lifecycle callbacks are left empty.
 */
package app.resid.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts the sessions of each screen for the analytics service.
 */
public class Analytics {
    /**
     * Each call registers one more listener, so a second call would report every resume and pause
     * twice.
     */
    public static void init(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Pairs with the onPause report below, so each stretch an activity spends in front
                // is counted once.
                MobclickAgent.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MobclickAgent.onPause(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
