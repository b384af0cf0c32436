// Stand-in for the hjq toast library (not served): one android.widget.Toast whose view is a TextView
// styled by an IToastStyle. Call from the main thread, after init.
package com.hjq.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {

    private static Toast sToast;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sToast = new Toast(application);
        sToast.setView(new TextView(application));
        sToast.setDuration(Toast.LENGTH_SHORT);
    }

    public static void setStyle(IToastStyle style) {
        TextView view = (TextView) sToast.getView();
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.getBackgroundColor());
        background.setCornerRadius(style.getCornerRadius());
        view.setBackground(background);
        view.setTextColor(style.getTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
        view.setMaxLines(style.getMaxLines());
        view.setPaddingRelative(style.getPaddingStart(), style.getPaddingTop(),
                style.getPaddingEnd(), style.getPaddingBottom());
        view.setZ(style.getZ());
        sToast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
    }

    public static Toast getToast() {
        return sToast;
    }

    /**
     * Shows on the calling thread, so this stub needs the main thread; the hjq ToastUtils may be
     * called from any thread.
     */
    public static void show(CharSequence text) {
        ((TextView) sToast.getView()).setText(text);
        sToast.show();
    }
}
