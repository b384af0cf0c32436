package app.resid.pool;

import com.lzh.easythread.Callback;

import app.share.Logger;

/**
 * Reports the work of the app's thread pool to the log.
 */
public class PoolConfig implements Callback {
    @Override
    public void onError(String threadName, Throwable t) {
        Logger.logError(threadName + ": " + t);
    }

    @Override
    public void onCompleted(String threadName) {
        Logger.logDebug(threadName + " completed");
    }

    @Override
    public void onStart(String threadName) {
        Logger.logDebug(threadName + " started");
    }
}
