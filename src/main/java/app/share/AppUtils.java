/*
 * Static helpers that close a resource without throwing, hide the soft keyboard for a view, and
 * turn a throwable and its causes into one string.
 */
package app.share;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.Closeable;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.WeakHashMap;

public class AppUtils {

    static {
        Collections.synchronizedMap(new WeakHashMap<>());
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Returns false when either argument is null or no input method service is available;
     * otherwise returns the manager's answer for the view's window.
     */
    public static boolean hideSoftInput(Context ctx, View view) {
        if (ctx == null)
            return false;
        if (view == null)
            return false;

        InputMethodManager inputMethodManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            return inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        return false;
    }

    public static String getStackTrace(Throwable e) {
        if (e == null) return "";

        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);

        e.printStackTrace(pw);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            // 使用getCause()方法继续获取新的异常原因
            cause = cause.getCause();
        }
        // Closing flushes the PrintWriter, so all output is in the StringWriter before it is read.
        pw.close();

        return writer.toString();
    }
}
