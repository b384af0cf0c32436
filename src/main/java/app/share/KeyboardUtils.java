/*
 * Records the focused view at call time and hides the keyboard for it 100 ms later; the context
 * must be an Activity, and a null focus makes the hide return false without acting.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

public class KeyboardUtils {
    public static void hideKeyboardDelayed(Context context) {
        final View focusView = ((Activity) context).getCurrentFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.hideSoftInput(context, focusView);
            }
        }, 100);
    }
}
