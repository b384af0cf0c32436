/*
 * Empty download event hooks that subclasses override as they need.
 */
package app.download;

public class DownloadCallback {
    public void onSuccess() {

    }

    public void onProgress(int progress, long speed) {

    }

    public void onFailure() {

    }

    public void onStart() {

    }
}
