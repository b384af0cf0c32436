package app.resid.net;

import app.share.Logger;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Writes each request and its reply to the app's log.
 */
public class ApiLogger {
    public static final HttpLoggingInterceptor defaultInterceptor =
            new HttpLoggingInterceptor(message -> Logger.logDebug(message)).setLevel(HttpLoggingInterceptor.Level.BODY);
}
