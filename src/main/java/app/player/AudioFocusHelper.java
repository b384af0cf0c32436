/*
 * Reacts to audio focus changes for a PlayService once requestFocus registers this listener: a
 * permanent loss stops or pauses playback, a transient loss pauses it and marks it for resuming,
 * and a duckable loss halves the music volume. The next gain undoes the last two and resets
 * resumeOnFocus and savedVolume, the state carried between callbacks.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;

import com.melrovex.calculator.stall.notification.PlayService;

//音频焦点获取辅助类
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    public AudioManager audioManager;
    public PlayService  service;
    /**
     * Set on a transient loss while active, then read and cleared on the next gain.
     */
    public boolean  resumeOnFocus;
    public int savedVolume; //保存的扬声器音量
    //类初始化
    public AudioFocusHelper(PlayService  service) {
        this.audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        this.service = service;
    }

    //请求音频焦点，失去时由onAudioFocusChange暂停或压低音量
    public boolean requestFocus() {
        return this.audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    //释放音频焦点
    public void abandonFocus() {
        this.audioManager.abandonAudioFocus(this);
    }

    //暂停或停止播放
    public final void pauseOrRelease() {
        // A service still preparing is released rather than paused; one doing neither is left
        // alone.
        if (this.service.isPreparing()) {
            this.service.release();
        } else if (this.service.isPlaying()) {
            this.service.pause();
        }
    }

    //判断是否正在准备或正在播放
    public final boolean isActive() {
        return service.isPreparing() || service.isPlaying();
    }

    //监听音频焦点的变化
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS: {//长时间失去音频焦点
                //正在准备或正在播放
                if (isActive())
                    //停止播放
                    pauseOrRelease();
            }
            // return here and break below both leave the switch, as nothing follows it.
            return;
            case AudioManager.AUDIOFOCUS_GAIN: {//重新获得了音频焦点
                //未在播放，且之前因暂时失去焦点而暂停，则恢复播放
                if (!isActive() && resumeOnFocus)
                {
                    //启动播放器
                    service.resumeCurrent();
                }
                // Example: ducking from 10 saved 10 and set 5; if the volume is still 5 it goes
                // back to 10, but a volume the user changed meanwhile is kept.
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                //音量仍是压低后的一半时，恢复保存的扬声器音量
                if (savedVolume > 0 && volume == savedVolume / 2){
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume,
                            AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
                // Both are cleared on every gain, even when nothing was resumed or restored.
                resumeOnFocus = false;
                savedVolume = 0;
            }
            return;
            //暂时失去了音频焦点，但可以压低音量继续播放
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {//压低音量
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                //正在准备或正在播放
                if (isActive() &&
                        //扬声器音量大于0
                        volume > 0) {
                    //保存扬声器音量
                    savedVolume = volume;
                    //设置扬声器音量为原来的一半
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume / 2,
                            AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
            }
            break;
            //暂时失去了焦点
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                if (isActive()) { //如果正在准备或正在播放
                    //则暂停播放器
                    pauseOrRelease();
                    // Set only in this case, so a permanent loss alone does not lead to resuming
                    // on gain.
                    resumeOnFocus = true;
                }
            }
            break;
        }
    }
}
