/*
 * Adapts the download library's callback to AudioDownloader.Listener: every event first goes to
 * the parent class, failure and success are logged and passed on, and start and progress are only
 * logged or passed up.
 */
package app.share;

import kotlin.jvm.internal.Ref;

import app.resid.AppConstant;

public final class DownloadCallback extends app.download.DownloadCallback {
    public final AudioDownloader.Listener listener;
    public final Ref.ObjectRef fileNameRef;

    public DownloadCallback(AudioDownloader.Listener listener, Ref.ObjectRef fileNameRef) {
        super();
        this.listener = listener;
        this.fileNameRef = fileNameRef;
    }

    @Override
    public void onProgress(int progress, long speed) {
        super.onProgress(progress, speed);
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
        // Reads the name AudioDownloader put in the shared holder and reports a display path
        // starting with a fixed label, not the absolute file path.
        this.listener.onSuccess("内部存储/" + AppConstant.saveDir + this.fileNameRef.element);
    }
}
