/*
 * Contract for an object that is handed an Android MediaPlayer to attach, and that can later
 * detach or reset it.
 */
package app.player.listener;

import android.media.MediaPlayer;

public interface PlayerHolder {

    void reset();

    void detach();

    void attach(MediaPlayer mediaPlayer);

}
