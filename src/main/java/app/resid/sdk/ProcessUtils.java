package app.resid.sdk;

import android.app.Application;

import com.melrovex.calculator.stall.App;

/**
 * Which process of the app is running.
 */
public class ProcessUtils {
    public static String currentProcessName() {
        return Application.getProcessName();
    }

    /** The main process carries the package name. */
    public static boolean isMainProcess(String processName) {
        return App.Companion.getApp().getPackageName().equals(processName);
    }
}
