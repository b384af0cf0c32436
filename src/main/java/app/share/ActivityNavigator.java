/*
 * Builds an explicit intent for a given activity class, copies optional extras into it, and
 * launches it from a fragment when one is given or else from the context, optionally finishing the
 * calling activity.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class ActivityNavigator {

    /**
     * Passes no fragment, so the launch always goes through pkgContext.
     */
    public static void start(Context pkgContext, Class<?> cls, boolean isFinishCurrentActivity, Bundle bundle) {
        startWithFragment(pkgContext, null, cls, isFinishCurrentActivity, bundle);
    }

    public static void startWithFragment(
            Context pkgContext,
            Fragment fragment,
            Class<?> cls,
            boolean isFinishCurrentActivity,
            Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(pkgContext, cls);
        // Android requires a new task when an activity is started from a context that is not an
        // Activity, such as the application.
        if (!(pkgContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // finish() only marks the caller to close, so the launch below still uses it as context;
        // the flag has no effect for a non-activity context.
        if (pkgContext instanceof Activity && isFinishCurrentActivity) {
            ((Activity) pkgContext).finish();
        }

        if (fragment != null) {
            fragment.startActivity(intent);
        } else {

            pkgContext.startActivity(intent);
        }
    }
}
