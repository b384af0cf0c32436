/*
 * Guards access to the speech credentials. getInstance first runs check, which throws
 * AuthException when any of the three TtsKeys values is empty. Only after that does it hand out
 * one lazily created instance, whose getters return those constants.
 */
package app.share;

import android.content.Context;
import android.text.TextUtils;

import app.config.TtsKeys;

/**
 * The credentials of the speech synthesis service, checked to be set before synthesis starts.
 */
public class AuthInfo {

    public static class AuthException extends Exception {
        public AuthException(String message) {
            super(message);
        }
    }

    private static AuthInfo instance;

    public static AuthInfo getInstance(Context context) throws AuthException {
        // The check runs on every call, not only the first, so empty keys fail even after the
        // instance exists.
        check(context);
        if (instance == null) {
            instance = new AuthInfo();
        }
        return instance;
    }

    public static void check(Context context) throws AuthException {
        // TextUtils.isEmpty treats null and an empty string alike, so either one fails the check.
        if (TextUtils.isEmpty(TtsKeys.APP_ID) || TextUtils.isEmpty(TtsKeys.APP_KEY) || TextUtils.isEmpty(TtsKeys.SECRET_KEY)) {
            throw new AuthException("speech credentials are not set");
        }
    }

    public String getAppId() {
        return TtsKeys.APP_ID;
    }

    public String getApiKey() {
        return TtsKeys.APP_KEY;
    }

    public String getSecretKey() {
        return TtsKeys.SECRET_KEY;
    }
}
