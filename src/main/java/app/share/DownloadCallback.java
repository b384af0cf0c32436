package app.share;

import app.resid.AppConstant;

/**
 * Each override runs the superclass method first and then forwards end results to the listener.
 */
public final class DownloadCallback extends app.download.DownloadCallback {
    public final AudioDownloader.Listener listener;
    public final e.n.b.h_2 fileNameRef;

    public DownloadCallback(AudioDownloader.Listener listener, e.n.b.h_2 fileNameRef) {
        super();
        this.listener = listener;
        this.fileNameRef = fileNameRef;
    }

    @Override
    public void onProgress(int percentDone, long totalSize) {
        super.onProgress(percentDone, totalSize);
    }

    @Override
    public void onFailure() {
        super.onFailure();
        Logger.logError("onFailure");
        this.listener.onFailure();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logInfo("hhh---,start");
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        Logger.logInfo("hhh---,onDone");
        // Reports a display path built from saveDir and the same file name, not the absolute path.
        // It must stay in step with AudioDownloader's naming.
        this.listener.onSuccess("内部存储/" + AppConstant.saveDir + (String) this.fileNameRef.a);
    }
}
