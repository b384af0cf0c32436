/*
 * Starts a DownloadTask on the shared AsyncTask thread pool when url is non-empty and target
 * non-null; otherwise nothing runs and no callback fires.
 */
package app.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;

public class Downloader {
    public static void start(String url, File target, DownloadCallback listener) {
        if (!TextUtils.isEmpty(url) && target != null) {
            DownloadTask task = new DownloadTask(url, target, listener);
            try {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception  e) {
                e.printStackTrace();
            }
        }
    }
}
