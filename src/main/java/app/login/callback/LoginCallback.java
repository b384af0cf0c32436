package app.login.callback;

import common.auth.AuthResponse;

/**
 * Listener for a login flow. The result arrives as an AuthResponse in onLoginResult.
 */
public interface LoginCallback {
    void onLoginStart();

    void onLoginResult(AuthResponse result);

    void onLoginEnd();
}
