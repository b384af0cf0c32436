/*
 * Plays the audio of one DraftBoxBean.DataBean from its source URL in a background service, driven
 * by start intents and by a status-bar broadcast. onStartCommand reads the bean from the "data"
 * extra. TYPE_PRE then runs prepare(), which reuses the MediaPlayer, starts async loading and sets
 * STATE_PREPARING. When loading ends, preparedListener calls resume(), which takes audio focus,
 * starts playback and shows the foreground notification. pause, resume and release all test the
 * shared playState before acting. Completion, or the TYPE_START_PAUSE action sent by
 * stopPlayback(), releases everything and stops the service.
 */
package com.melrovex.calculator.stall.notification;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.melrovex.calculator.stall.bean.DraftBoxBean;

import app.player.AudioFocusHelper;
import app.player.PlayerNotification;
import app.share.Logger;

import java.io.IOException;

public class PlayService extends Service {


    /**
     * Values of playState: prepare moves IDLE to PREPARING, resume moves PREPARING or PAUSED to
     * PLAYING, pause sets PAUSED, and release returns to IDLE.
     */
    public static final int STATE_IDLE = 100;
    public static final int STATE_PREPARING = 101;
    public static final int STATE_PLAYING = 102;
    public static final int STATE_PAUSED = 103;

    /**
     * Intent actions routed by onStartCommand; TYPE_START_PAUSE is also the "extra" value the
     * status-bar receiver checks for.
     */
    private static final String TYPE_PRE = "TYPE_PRE";
    private static final String TYPE_START_PAUSE = "TYPE_START_PAUSE";

    /**
     * Created lazily by ensurePlayer and set to null by release; prepare and resume call
     * ensurePlayer before they use it.
     */
    public MediaPlayer mediaPlayer;
    public AudioFocusHelper audioFocus;


    /**
     * A new service starts idle, so release() returns at once until prepare() runs.
     */
    public int playState = STATE_IDLE;
    /**
     * The bean now loaded, which the notification and resumeCurrent use; each start command that
     * has an action overwrites it from the "data" extra.
     */
    public DraftBoxBean.DataBean currentBean;
    public PlayService() {
        // Created but never registered
        new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    }


    /**
     * Declares no members of its own, so a bound client gets only a plain Binder back.
     */
    public class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /**
     * audioFocus must be created here, because release() calls abandonFocus on it without a null
     * check.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug("hhh---,fw");
        // Attached before any playback, because pause, resume and prepare all update this
        // notification helper.
        PlayerNotification.getInstance().attachService(this);
        ensurePlayer();
        initAudioFocus();
        setupReceivers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made by setupReceivers during onCreate.
        unregisterReceiver(statusBarReceiver);
        release();
    }

    /**
     * The notification's button sends "YC_ACTION_STATUS_BAR" with "TYPE_START_PAUSE" under
     * "extra": it pauses what plays and resumes what is paused.
     */
    public final BroadcastReceiver statusBarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TYPE_START_PAUSE.equals(intent.getStringExtra("extra"))) {
                if (isPlaying()) {
                    pause();
                } else {
                    resumeCurrent();
                }
            }
        }
    };

    /**
     * From API 33 a dynamically registered receiver must state whether it is exported;
     * RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
     */
    public final void setupReceivers() {
        IntentFilter filter = new IntentFilter("YC_ACTION_STATUS_BAR");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusBarReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusBarReceiver, filter);
        }
    }
    public boolean pauseRequested  = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug("onStartCommand()  action=" + intent);

        // The system can deliver a null intent, and a bare start has no action; START_NOT_STICKY
        // asks the system not to recreate the service if it is killed.
        if (intent == null || intent.getAction() == null)
            return START_NOT_STICKY;


        // Read before the switch, so a TYPE_START_PAUSE intent that has no "data" extra sets
        // currentBean to null.
        currentBean = (DraftBoxBean.DataBean) intent.getSerializableExtra("data");

        // Any other action matches no case and changes nothing beyond currentBean.
        switch (intent.getAction()){

            case TYPE_PRE:
                prepare(currentBean);
                break;

            // stopPlayback() sends this action, and it tears down playback and stops the service.
            case TYPE_START_PAUSE:
                stopAndExit();
                break;
        }



        return START_NOT_STICKY;
    }

    public boolean isIdle() {
        return playState == STATE_IDLE;
    }


    public boolean isPaused() {
        return playState == STATE_PAUSED;
    }


    public boolean isPlaying() {
        Logger.logDebug("hhh---" +", 是否正在播放");
        return playState == STATE_PLAYING;
    }

    public boolean isPreparing() {
        Logger.logDebug("hhh---" +", true表示正在准备中" + STATE_PREPARING);
        return playState == STATE_PREPARING;
    }

    /**
     * Acts only when a player exists; it also drops pending handler messages with what 0 and
     * refreshes the notification with currentBean.
     */
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playState = STATE_PAUSED;
            handler.removeMessages(0);
            PlayerNotification.getInstance().updateNotification(currentBean);
            if (pauseRequested) {
                pauseRequested = false;
            }

        }
    }
    /**
     * Reaches the running service, or starts one, with TYPE_START_PAUSE, which onStartCommand
     * routes to stopAndExit.
     */
    public static void stopPlayback(Context context){
        Logger.logDebug("hhh---,startCommand");
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(TYPE_START_PAUSE);

        context.startService(intent);
    }

    public void resumeCurrent() {
        Logger.logDebug("hhh---" +",playPause");
        resume(currentBean);
    }

    /**
     * After release the state is idle, so the release call in the onDestroy that follows stopSelf
     * returns at once.
     */
    public void stopAndExit() {

        release();
        stopSelf();
    }

    /**
     * Only a preparing or paused state can become playing. For example, a status-bar toggle after
     * completion finds the state idle and does nothing.
     */
    public void resume(DraftBoxBean.DataBean bean) {
        if (!(isPreparing() || isPaused())) {
            return;
        }
        if (bean == null) {
            return;
        }
        ensurePlayer();
        if (mediaPlayer != null) {
            audioFocus.requestFocus();
            mediaPlayer.start();
            playState = STATE_PLAYING;

            PlayerNotification.getInstance().showForeground(bean);

        }
    }

    public final void ensurePlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

    }

    /**
     * The idle guard makes repeat calls return without change, for example stopAndExit followed by
     * onDestroy.
     */
    public void release() {

        if (isIdle()) {
            return;
        }
        // pause() sets STATE_PAUSED and refreshes the notification; the reset below then moves the
        // state to idle.
        pause();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            playState = STATE_IDLE;
        }
        // Clears every pending callback and message before the handler is discarded.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        mediaPlayer.reset();
        // Frees the native player; nulling the field makes ensurePlayer build a new one on the
        // next prepare.
        mediaPlayer.release();
        mediaPlayer = null;
        audioFocus.abandonFocus();
        PlayerNotification.getInstance().cancelAll();

    }

    /**
     * Starts asynchronous loading and marks the state as preparing; preparedListener later starts
     * playback through resume. An IOException sets the state back to idle, and the foreground
     * notification is then not shown.
     */
    public void prepare(DraftBoxBean.DataBean bean) {
        currentBean = bean;
        ensurePlayer();
        try {
            // reset() returns a reused player to its idle state, so setDataSource can be called on
            // it again.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(currentBean.getSource_url());
            mediaPlayer.prepareAsync();
            playState = STATE_PREPARING;
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnSeekCompleteListener(seekListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            PlayerNotification.getInstance().showForeground(currentBean);
        } catch (IOException e) {
            e.printStackTrace();
            playState = STATE_IDLE;
        }


    }

    public final void initAudioFocus() {
        audioFocus = new AudioFocusHelper(this);

    }


    /**
     * Handles no messages of its own; pause and release only clear its queue.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    /**
     * Starts playback only if the state is still PREPARING when loading ends.
     */
    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (isPreparing()) {
                PlayService.this.resume(currentBean);
                Logger.logDebug("hhh---, 音频准备好的监听器");
            }
        }
    };
    /**
     * The end of the track tears down the player and stops the service, so each start plays one
     * item once.
     */
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {

            Logger.logDebug("hhh---, 音频播放结束的");

            stopAndExit();

        }
    };

    public MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {

        }
    };
    public MediaPlayer.OnSeekCompleteListener seekListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            Logger.logDebug("hhh---, 跳转完成时的监听");
        }
    };
    /**
     * Returning false marks the error as unhandled, so MediaPlayer goes on to call
     * completionListener, which stops the service.
     */
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.logDebug("hhh---, 播放错误的监听  " + mp + "   what" + what + "  extra" + extra);
            return false;
        }
    };
    /**
     * Returning false marks the info event as unhandled; it is only logged.
     */
    public MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Logger.logDebug("hhh---, 设置音频信息监听器  " + mp + "   what" + what + "  extra" + extra);
            return false;
        }
    };


}
