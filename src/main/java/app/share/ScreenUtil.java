/*
 * Screen metrics kept as a singleton around the application context: density, dp-to-pixel
 * conversion, screen size in pixels, and the status bar height read from a platform-internal
 * dimension.
 */
package app.share;

import android.content.Context;

public class ScreenUtil {

    public static ScreenUtil instance;
    public Context appContext;

    public ScreenUtil(Context context) {
        // Holds the application context rather than the caller's, so the singleton does not keep
        // an activity alive.
        this.appContext = context.getApplicationContext();
    }

    public static ScreenUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenUtil(context);
        }
        return instance;
    }

    public float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * dp转换为px值
     *
     * @param dipValue dp值
     * @return px值
     */
    public int dp2px(int dipValue) {
        float scale = getDensity(appContext);
        // Adding 0.5 before the cast rounds to the nearest pixel: 9 dp at density 1.5 is 13.5,
        // plus 0.5 gives 14.
        return (int) (dipValue * scale + 0.5);
    }

    public int getScreenWidth() {
        int width = appContext.getResources().getDisplayMetrics().widthPixels;
        return width;
    }

    public int getScreenHeight() {
        int height = appContext.getResources().getDisplayMetrics().heightPixels;
        return height;
    }

    /**
     * 获得状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {

        // Stays -1 if the reflection lookup fails.
        int statusHeight = -1;
        try {
            // Reads the resource id of status_bar_height from the platform's internal R class by
            // reflection, then turns that dimension into pixels.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

}
