/*
 * Logs through android.util.Log or a pluggable sink, tagging each message with the simple class
 * name, method and source line of the code that called the log method. Each level has its own
 * switch, and setAllEnabled sets all four together. Every log method finds its caller through
 * currentCaller, so they must call it directly.
 */
package app.share;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class Logger {
    /**
     * When not empty, placed in front of every tag, followed by a colon.
     */
    public static String tagPrefix = "";

    public static boolean debugEnabled = true;
    public static boolean errorEnabled = true;
    public static boolean infoEnabled = true;
    public static boolean warnEnabled = true;
    /**
     * When set, receives every enabled message instead of Log; null falls back to Log.
     */
    public static LogSink logSink;

    public static void setAllEnabled(boolean enabled) {
        if (enabled) {
            debugEnabled = true;
            errorEnabled = true;
            infoEnabled = true;
            warnEnabled = true;
        } else {
            debugEnabled = false;
            errorEnabled = false;
            infoEnabled = false;
            warnEnabled = false;
        }
    }

    public static void logError(String msg) {
        if (!errorEnabled) {
            return;
        }
        StackTraceElement callCls = Logger.currentCaller();
        String tag = Logger.formatLocation(callCls);
        if (logSink != null) {
            logSink.error(tag, msg);
        } else {
            // Joining with "" turns a null message into the text "null"; the sink gets msg as
            // passed.
            Log.e(tag, "" + msg);
        }
    }

    public static void logInfo(String msg) {
        if (!infoEnabled) {
            return;
        }
        StackTraceElement callCls = Logger.currentCaller();
        String tag = Logger.formatLocation(callCls);
        if (logSink != null) {
            logSink.info(tag, "" + msg);
        } else {
            Log.i(tag, "" + msg);
        }
    }

    public static void logWarn(String msg) {
        if (!warnEnabled) {
            return;
        }
        StackTraceElement callCls = Logger.currentCaller();
        String tag = Logger.formatLocation(callCls);
        if (logSink != null) {
            logSink.warn(tag, msg);
        } else {
            Log.w(tag, "" + msg);
        }
    }

    public static String formatLocation(StackTraceElement callCls) {
        final String cname = callCls.getClassName();
        final String simpleName = cname.substring(cname.lastIndexOf(".") + 1);
        final String tag = String.format(
                Locale.CHINA,
                "%s.%s(L:%d)",
                simpleName,
                callCls.getMethodName(),
                callCls.getLineNumber());
        if (!TextUtils.isEmpty(tagPrefix)) {
            return tagPrefix + ":" + tag;
        }
        return tag;
    }

    /**
     * Print nothing if DEBUG was set 'false', otherwise print DEBUG level logs via the sink or Log.d.
     */
    public static void logDebug(String msg) {
        if (!debugEnabled) {
            return;
        }
        StackTraceElement callCls = Logger.currentCaller();
        String tag = Logger.formatLocation(callCls);
        if (logSink != null) {
            logSink.debug(tag, msg);
        } else {
            Log.d(tag, "" + msg);
        }
    }

    /**
     * Index 4 skips the stack-walking frames, this method and the log method, landing on the code
     * that called logDebug, logInfo, logWarn or logError. Calling it from elsewhere, or adding a
     * wrapper layer, shifts the tag to the wrong frame.
     */
    public static StackTraceElement currentCaller() {
        return Thread.currentThread().getStackTrace()[4];
    }

    public interface LogSink {
        void debug(String tag, String msg);

        void info(String tag, String msg);

        void warn(String tag, String msg);

        void error(String tag, String msg);
    }
}
