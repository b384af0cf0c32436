/*
 * Takes over the process-wide uncaught exception handler. On a crash it reports the throwable to
 * Umeng analytics, gathers version, channel and Build fields into deviceInfo, writes them with the
 * stack trace to a log file under crashDir, then waits and kills the process. init installs it and
 * keeps the previous handler, which is used only when handling declines.
 */
package app.share;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.melrovex.calculator.stall.App;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告
 *
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created when the class loads, and the constructor reads App.Companion.getApp(), so App.instance must
     * be set before CrashHandler is first touched.
     */
    public static CrashHandler instance = new CrashHandler();
    /**
     * The handler in place before init, or null if none was set.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Filled by collectDeviceInfo on each crash; keys overwrite earlier values, and the log lists
     * them in HashMap order.
     */
    public Map<String, String> deviceInfo = new HashMap<>();
    public Context context;
    /**
     * The pattern uses only digits and hyphens, so the time can sit in a file name.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
    /**
     * Starts as the app's external cache directory; setCrashDir can point it elsewhere.
     */
    public String crashDir;

    public CrashHandler() {
        crashDir = App.Companion.getApp().getExternalCacheDir().getPath();
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        // handleException returns false only for a null throwable, and then the earlier handler
        // takes over if there is one. In every other case, including no earlier handler, the
        // process is ended here.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // Three seconds pass between writing the log and killing the process, leaving time
                // for work started in handleException.
                Thread.sleep(3000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // Lets the analytics SDK save its data before the kill; System.exit runs only if
            // killProcess returns.
            MobclickAgent.onKillProcess(context);
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    public void setCrashDir(String dir) {
        this.crashDir = dir;
    }

    /**
     * Runs on the crashing thread and each step is synchronous, so the log file is written before
     * uncaughtException goes on.
     */
    public final boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        MobclickAgent.reportError(context, ex);
        // 收集设备参数信息
        collectDeviceInfo(context);

        // saveCrashLog returns the full report text rather than a file path, even when writing
        // failed.
        String path = saveCrashLog(ex);
        try {
            Map<String, String> map = new HashMap<>();
            map.put("crash", path);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Writes one key=value line per deviceInfo entry, then the stack trace, as UTF-8, and returns
     * that text. Exceptions while writing are printed and not rethrown, so the crash handling
     * still continues.
     */
    public final String saveCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        String stackTrace;
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key);
            sb.append("=");
            sb.append(value);
            sb.append("\n");
        }

        stackTrace = AppUtils.getStackTrace(ex);
        Logger.logInfo("errormsg = " + stackTrace);

        sb.append(stackTrace);
        FileOutputStream fos = null;
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // Both the formatted time and the raw milliseconds go into the name, so two crashes in
            // the same second still get separate files.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            String filePath = crashDir;

            File dir = new File(filePath);
            if (!dir.exists()) {
                // If the folder cannot be made, opening the stream below throws and the exception
                // is caught there.
                FileUtil.ensureDirectory(dir);
            }

            fos = new FileOutputStream(new File(dir, fileName));

            fos.write(sb.toString().getBytes("UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppUtils.closeQuietly(fos);
        }
        return sb.toString();
    }

    /**
     * 收集设备信息
     *
     * @param context
     */
    public final void collectDeviceInfo(Context context) {
        // Joining with "" stores a null version name or channel as the text "null".
        String versionCode = Integer.toString(AppInfoUtil.getVersionCode(context));
        String versionName = App.Companion.getApp().getVersionName(context);
        String channel = AppInfoUtil.getMetaData(context, "UMENG_CHANNEL");
        deviceInfo.put("versionCode", "" + versionCode);
        deviceInfo.put("versionName", "" + versionName);
        deviceInfo.put("channel", "" + channel);

        // Reads the static fields of android.os.Build by reflection, keyed by field name.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // A field that cannot be read, or whose value is null, throws here; it is printed
                // and skipped.
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
