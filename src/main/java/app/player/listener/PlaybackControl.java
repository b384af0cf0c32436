/*
 * Contract for stopping and pausing playback, and for seeking to an integer position.
 */
package app.player.listener;

public interface PlaybackControl {

    void stop();

    void seekTo(int position);

    void pause();

}
