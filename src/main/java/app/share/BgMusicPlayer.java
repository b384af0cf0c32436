/*
 * Wraps one ExoPlayer instance that streams a single audio url over HTTP, once or looping. init
 * must run before play, since play uses the player and the data source factory that init builds.
 * playerListener receives the player's state changes and errors and passes them to two optional
 * observers: a LoginCallback told of ready, end and error, and a PlayListener told the url on
 * start, completion and the error message. pause, resume, stop, release and setVolume all act on
 * the same player and do nothing before init.
 */
package app.share;

import android.net.Uri;

import com.melrovex.calculator.stall.BaseActivity;

import app.login.callback.LoginCallback;
import app.message.MessageLogger;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public final class BgMusicPlayer {
    public int repeatMode;
    public SimpleExoPlayer player;
    /**
     * Built once in init and reused for every url; each play wraps it in a new progressive media
     * source.
     */
    public DefaultHttpDataSourceFactory dataSourceFactory;
    /**
     * Gets onLoginResult with the player when playback becomes ready, onLoginStart when it ends,
     * and onLoginEnd on source, renderer or unexpected errors.
     */
    public LoginCallback playListener;
    /**
     * Set through setPlayListener(PlayListener); hears the same events as playListener, plus the
     * url and the error message.
     */
    public PlayListener stateListener;
    /**
     * The url playing now, or null.
     */
    public String sourceUrl;

    /**
     * Hears when a url starts, ends, or fails.
     */
    public interface PlayListener {
        default void onStartPlay(String url) {
        }

        default void onCompleted() {
        }

        default void onError(String message) {
        }
    }
    /**
     * One listener shared by every play; play adds it to the player, so no events arrive before
     * the first play.
     */
    public Player.EventListener playerListener = new Player.EventListener() {
        // Starts at 0, which matches none of the Player state constants (they run from 1 to 4), so
        // the first change is always handled.
        private int reportedState;

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            LoginCallback current;
            // Pausing or resuming changes play-when-ready alone: each state is reported once, as
            // the player enters it, so the end of a play is reported once.
            if (playbackState == reportedState) {
                return;
            }
            reportedState = playbackState;
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    Logger.logDebug("hhh---,缓冲中");
                    break;
                // READY also follows buffering during a play, so after a stall both listeners hear
                // a second start for the same url.
                case Player.STATE_READY:
                    Logger.logDebug("hhh---,开始播放");
                    current = BgMusicPlayer.this.playListener;
                    if (current != null) {
                        current.onLoginResult(BgMusicPlayer.this.player);
                    }
                    if (stateListener != null) {
                        stateListener.onStartPlay(sourceUrl);
                    }
                    break;
                // With REPEAT_MODE_ONE the player loops without entering ENDED, so this runs only
                // for a play started with loop 0.
                case Player.STATE_ENDED:
                    Logger.logDebug("hhh---,结束");
                    current = BgMusicPlayer.this.playListener;
                    if (current != null) {
                        current.onLoginStart();
                    }
                    if (stateListener != null) {
                        stateListener.onCompleted();
                    }
                    break;
                case Player.STATE_IDLE:
                    Logger.logDebug("hhh---,空闲");
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            LoginCallback current;
            if (stateListener != null) {
                stateListener.onError(error.getMessage());
            }
            switch (error.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    MessageLogger.INSTANCE.show("\u52a0\u8f7d\u8d44\u6e90\u65f6\u51fa\u9519");
                    current = BgMusicPlayer.this.playListener;
                    if (current != null) {
                        current.onLoginEnd();
                    }
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    MessageLogger.INSTANCE.show("\u6e32\u67d3\u65f6\u51fa\u9519");
                    current = BgMusicPlayer.this.playListener;
                    if (current != null) {
                        current.onLoginEnd();
                    }
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                    MessageLogger.INSTANCE.show("\u610f\u5916\u7684\u9519\u8bef");
                    current = BgMusicPlayer.this.playListener;
                    if (current != null) {
                        current.onLoginEnd();
                    }
            }

        }
    };

    /**
     * Builds the player on the activity's context with a default track selector.
     */
    public final void init(BaseActivity activity) {
        this.player = new SimpleExoPlayer.Builder(activity).setTrackSelector(new DefaultTrackSelector(activity)).build();
        // The progress timers of the callers read the position from their own thread, which the
        // ExoPlayer 2.x that the code was written for allowed.
        this.player.setThrowsWhenUsingWrongThread(false);
        // The user agent is "audio", the timeouts are the library defaults, and the last argument
        // lets redirects cross between http and https.
        this.dataSourceFactory = new DefaultHttpDataSourceFactory("audio", null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);
    }

    /**
     * Plays the url once, without looping.
     */
    public final void play(String url) {
        play(url, 0);
    }

    /**
     * Replaces any earlier PlayListener; null stops these callbacks.
     */
    public final void setPlayListener(PlayListener listener) {
        this.stateListener = listener;
    }

    /**
     * Changes only the url reported to onStartPlay; nothing is loaded.
     */
    public final void setSourceUrl(String url) {
        this.sourceUrl = url;
    }

    /**
     * loop 0 plays once; any other value repeats the same url without end. The url is stored first
     * so onStartPlay can report it.
     */
    public final void play(String url, int loop) {
        this.sourceUrl = url;
        // stop(true) drops the previous source and resets the position, so the new url starts from
        // the beginning.
        this.player.stop(true);
        Uri uri = Uri.parse(url);
        Logger.logDebug("hhh---,uri=" + uri);
        if (loop == 0) {
            this.player.setRepeatMode(Player.REPEAT_MODE_OFF);
        } else {
            this.player.setRepeatMode(Player.REPEAT_MODE_ONE);
        }

        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(this.dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
        // Playback begins as soon as enough is buffered; reaching READY then fires the start
        // callbacks.
        this.player.prepare(mediaSource);
        this.player.setPlayWhenReady(true);
        if (this.player != null) {
            this.player.addListener(this.playerListener);
        }

    }

    public final void setVolume(float v) {
        if (this.player != null) {
            this.player.setVolume(v);
        }

    }

    /**
     * Continues from the position where pause left off.
     */
    public final void resume() {
        Logger.logInfo("pausePlayBgMusic");
        if (this.player != null) {
            this.player.setPlayWhenReady(true);
        }

    }

    /**
     * Frees the player's resources; the field still points at the released instance afterwards.
     */
    public final void release() {
        Logger.logInfo("releaseBgMusic");
        if (this.player != null) {
            this.player.release();
        }

    }

    /**
     * Keeps the loaded source and position, unlike stop.
     */
    public final void pause() {
        Logger.logInfo("pauseBgMusic");
        if (this.player != null) {
            this.player.setPlayWhenReady(false);
        }

    }

    /**
     * Replaces any earlier LoginCallback; null stops these callbacks.
     */
    public final void setPlayListener(LoginCallback listener) {
        this.playListener = listener;
    }

    /**
     * Resets the player and drops the source, so resume has nothing to play until play is called
     * again.
     */
    public final void stop() {
        Logger.logInfo("stopMusic");
        if (this.player != null) {
            this.player.stop(true);
        }

    }
}
