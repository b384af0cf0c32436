package lib.app.main.common.audio.engine.player;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.notification.PlayService;

/**
 * The app's background playback of a work (PlayService and its notification).
 */
public class PlayerManager {
    private static final PlayerManager instance = new PlayerManager();

    public static PlayerManager getInstance() {
        return instance;
    }

    /**
     * Ends the background playback and takes its notification down.
     */
    public void stop() {
        PlayService.stopPlayback(App.Companion.getApp());
    }
}
