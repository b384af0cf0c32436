package app.share;

import android.net.Uri;

import com.melrovex.calculator.stall.BaseActivity;

import app.login.callback.LoginCallback;
import d.c.a.a.j0;
import d.c.a.a.k0;

/**
 * init must run before play, since play uses player without a null check. The other controls do
 * nothing before init.
 */
public final class BgMusicPlayer {
    public int repeatMode;
    public j0 player;
    public d.c.a.a.y0.m mediaDataSource;
    public LoginCallback playListener;
    /**
     * Attached to the player in play, after the new media is loaded.
     */
    public d.c.a.a.a0.b_2 playerListener = new d.c.a.a.a0.b_2() {
        @Override
        public void a(boolean playWhenReady, int playbackState) {
            LoginCallback current;
            // State 3 hands the player to onLoginResult, and state 4 calls onLoginStart. States 1
            // and 2 only log, and any other state does nothing.
            switch (playbackState) {
                case 2:
                    Logger.logDebug("hhh---,缓冲中");
                    break;
                case 3:
                    Logger.logDebug("hhh---,开始播放");
                    current = BgMusicPlayer.this.playListener;
                    if (current != null) {
                        current.onLoginResult(BgMusicPlayer.this.player);
                    }
                    break;
                case 4:
                    Logger.logDebug("hhh---,结束");
                    current = BgMusicPlayer.this.playListener;
                    if (current != null) {
                        current.onLoginStart();
                    }
                    break;
                case 1:
                    Logger.logDebug("hhh---,空闲");
                    break;
            }
        }

        @Override
        public void a(d.c.a.a.j error) {
            LoginCallback current;
            // Codes 0, 1 and 2 each show their own message and then call onLoginEnd. Other codes
            // are ignored.
            switch (error.a) {
                case 0:
                    d.i.a.a.a_2.a.a("\u52a0\u8f7d\u8d44\u6e90\u65f6\u51fa\u9519");
                    current = BgMusicPlayer.this.playListener;
                    if (current != null) {
                        current.onLoginEnd();
                    }
                    break;
                case 1:
                    d.i.a.a.a_2.a.a("\u6e32\u67d3\u65f6\u51fa\u9519");
                    current = BgMusicPlayer.this.playListener;
                    if (current != null) {
                        current.onLoginEnd();
                    }
                    break;
                case 2:
                    d.i.a.a.a_2.a.a("\u610f\u5916\u7684\u9519\u8bef");
                    current = BgMusicPlayer.this.playListener;
                    if (current != null) {
                        current.onLoginEnd();
                    }
            }

        }

        @Override
        public void b(boolean isLoading) {
            d.c.a.a.b0.b(this, isLoading);
        }

        @Override
        public void a(boolean enabled) {
            d.c.a.a.b0.a(this, enabled);
        }

        @Override
        public void a() {
            d.c.a.a.b0.a(this);
        }

        @Override
        public void a(d.c.a.a.u0.y trackGroups, d.c.a.a.w0.g_2 trackSelections) {
            d.c.a.a.b0.a(this, trackGroups, trackSelections);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            d.c.a.a.b0.b(this, repeatMode);
        }

        @Override
        public void a(k0 timeline, Object manifest, int reason) {
        }

        @Override
        public void a(d.c.a.a.y parameters) {
            d.c.a.a.b0.a(this, parameters);
        }

        @Override
        public void b(int timeoutCounter) {
            d.c.a.a.b0.a(this, timeoutCounter);
        }
    };

    public final void init(BaseActivity activity) {
        this.repeatMode = this.repeatMode;
        this.player = d.c.a.a.l_2.a(activity, new d.c.a.a.w0.c_2());
        this.mediaDataSource = new d.c.a.a.y0.m("audio", null, 8000, 8000, true);
    }

    /**
     * loop 0 sets repeat mode 0. Any other value, negatives included, sets 1.
     */
    public final void play(String url, int loop) {
        // The same call stop makes, made before the new source is loaded.
        this.player.c(true);
        Uri uri = Uri.parse(url);
        Logger.logDebug("hhh---,uri=" + uri);
        if (loop == 0) {
            this.player.setRepeatMode(0);
        } else {
            this.player.setRepeatMode(1);
        }

        d.c.a.a.u0.o mediaSource = new d.c.a.a.u0.o.b_2(this.mediaDataSource).a(uri);
        this.player.a(mediaSource);
        // The same call resume makes. pause passes false.
        this.player.a(true);
        j0 current = this.player;
        if (current != null) {
            current.a(this.playerListener);
        }

    }

    public final void setVolume(float v) {
        j0 current = this.player;
        if (current != null) {
            current.a(v);
        }

    }

    public final void resume() {
        Logger.logInfo("pausePlayBgMusic");
        j0 current = this.player;
        if (current != null && current != null) {
            current.a(true);
        }

    }

    public final void release() {
        Logger.logInfo("releaseBgMusic");
        j0 current = this.player;
        if (current != null && current != null) {
            current.w();
        }

    }

    public final void pause() {
        Logger.logInfo("pauseBgMusic");
        j0 current = this.player;
        if (current != null && current != null) {
            current.a(false);
        }

    }

    /**
     * May be null; every callback checks before use.
     */
    public final void setPlayListener(LoginCallback palyListener1) {
        this.playListener = palyListener1;
    }

    public final void stop() {
        Logger.logInfo("stopMusic");
        j0 current = this.player;
        if (current != null && current != null) {
            current.c(true);
        }

    }
}
