/*
 * Downloads an audio url to a file named after the given name plus ".mp3" in a folder under
 * external storage, creating missing parent folders first, and hands the outcome to a
 * DownloadCallback that reports back through Listener.
 */
package app.share;

import kotlin.jvm.internal.Ref;

import android.os.Environment;

import app.download.Downloader;
import app.resid.AppConstant;

import java.io.File;
import java.security.NoSuchAlgorithmException;

public final class AudioDownloader {
    public final void download(String sourceUrl, String name, Listener listener) {
        String url = StringUtils.nullToEmpty(sourceUrl);
        // The same holder goes to DownloadCallback, which reads the name back on success.
        Ref.ObjectRef fileName = new Ref.ObjectRef();
        fileName.element = "";
        try {
            if (false) {
                throw (NoSuchAlgorithmException) null;
            }
            fileName.element = name + ".mp3";
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // saveDir is placed straight before the file name, so a saveDir of "music/" and the name
        // "a" give <external root>/music/a.mp3.
        String savePath = Environment.getExternalStorageDirectory().toString() + "/" + AppConstant.saveDir + fileName.element;
        Logger.logError(savePath);
        File file = new File(savePath);
        File pFile = file.getParentFile();
        // Parent folders are made before the download starts, so the downloader can create the
        // file inside them.
        if (!pFile.exists()) {
            file.getParentFile().mkdirs();
        }
        Downloader.start(url, file, new DownloadCallback(listener, fileName));
    }

    public interface Listener {
        void onSuccess(String path);

        void onFailure();
    }
}
