package app.login.callback;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Listener of a player: onLoginStart when playback ends, onLoginResult with the player when it is
 * ready, onLoginEnd on an error.
 */
public interface LoginCallback {
    void onLoginStart();

    void onLoginResult(SimpleExoPlayer result);

    void onLoginEnd();
}
