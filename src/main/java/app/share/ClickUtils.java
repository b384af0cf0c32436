/*
 * Rejects a repeat tap on the same view id within an interval, using static state shared by every
 * caller. Worked example with the 1000 ms default: id A at 0 ms passes, A at 400 ms is rejected
 * without updating the time, and A at 1000 ms passes; a tap on another id in between always passes
 * and resets the tracking to that id.
 */
package app.share;

import android.util.Log;

/**
 * 防止按钮短时间内重复点击的工具类
 */
public class ClickUtils {

    public static long lastClickTime;
    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    public static long clickInterval = 1000;
    public static int lastClickId = -1;

    public static boolean isFastDoubleClick(int viewId) {
        return isFastDoubleClick(viewId, clickInterval);
    }

    public static boolean isFastDoubleClick(int viewId, long interval) {
        long time = System.currentTimeMillis(); //点击事件的当前时间

        if (lastClickId == viewId                                           //同一个view id 相同
                && lastClickTime > 0                                        //不是初始状态
                && (time - lastClickTime) < interval) {                     //前后两次点击时间小于一定间隔
            Log.v("isFastDoubleClick", "短时间内按钮多次触发");
            return true;
        } else {                                                            // 记录本次点击
            lastClickTime = time;
            lastClickId = viewId;
            return false;
        }
    }
}
