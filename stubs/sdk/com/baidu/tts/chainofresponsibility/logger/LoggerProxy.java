// Stand-in for the Baidu speech synthesis SDK (not served): switches the engine's logcat output.
package com.baidu.tts.chainofresponsibility.logger;

import android.util.Log;

public final class LoggerProxy {

    private static volatile boolean printable;

    private LoggerProxy() {
    }

    public static void printable(boolean enabled) {
        printable = enabled;
    }

    public static void d(String tag, String message) {
        if (printable) {
            Log.d(tag, message);
        }
    }
}
