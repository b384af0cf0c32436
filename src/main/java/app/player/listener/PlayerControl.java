/*
 * Contract for starting playback, setting an integer volume and releasing the player.
 */
package app.player.listener;

public interface PlayerControl {

    public void start();
    public void setVolume(int volume);
    public void release();
}
