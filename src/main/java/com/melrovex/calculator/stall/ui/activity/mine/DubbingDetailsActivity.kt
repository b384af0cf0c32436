/*
 * Shows one saved dubbing work with its script, a player for its audio, a banner ad, and buttons
 * that either act directly or send the user to payment. The work arrives as a serialized DataBean
 * under the "data" extra, which launch puts there and onCreate reads. Its category sets the mode:
 * category 1 allows export and loop toggling, while any other category adds a re-edit action and
 * sends export and loop taps to startPayment. Playback goes through a BgMusicPlayer that is given
 * this activity as its listener, so the LoginCallback overrides act as its callbacks and start a
 * 100 ms timer that copies position and duration into the seek bar. The playing and stopped flags
 * together decide whether a play tap starts, pauses or resumes the sound.
 */
package com.melrovex.calculator.stall.ui.activity.mine

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.melrovex.calculator.stall.BaseActivity
import com.melrovex.calculator.stall.R
import com.melrovex.calculator.stall.ad.imp.CSJBannerAD
import com.melrovex.calculator.stall.bean.DraftBoxBean.DataBean
import com.melrovex.calculator.stall.bean.ProduceBean
import com.melrovex.calculator.stall.bean.UserProduceBean
import com.melrovex.calculator.stall.ui.activity.Audio.AudioProductionActivity
import com.melrovex.calculator.stall.ui.activity.Audio.PaymentOrderActivity
import com.melrovex.calculator.stall.util.MySeekBar
import com.google.android.exoplayer2.SimpleExoPlayer
import app.login.callback.LoginCallback
import app.resid.AppConstant
import app.share.ActivityNavigator
import app.share.BgMusicPlayer
import app.share.ClickUtils
import app.share.DialogHelper
import app.share.Logger
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class DubbingDetailsActivity : BaseActivity(), LoginCallback {
    /**
     * Work shown on screen; it stays null when no "data" extra was given, and then the text stays
     * empty and sourceUrl keeps its empty start value, so a play tap starts no sound.
     */
    private var dubbingData: DataBean? = null
    private var audioPlayer: BgMusicPlayer? = null
    /**
     * Set true only after a pause, so the next play tap resumes instead of restarting from
     * sourceUrl; it is cleared after any start, loop toggle, pause of the screen or player
     * callback reset.
     */
    private var playing = false
    private var looping = true//循环播放，还是单曲播放
    /**
     * Passed to BgMusicPlayer.play; 1 while looping is on (and for category 1 at start), 0
     * otherwise.
     */
    private var playMode = 1
    private var sourceUrl: String? = ""
    /**
     * True when the next play tap should start or resume sound, false while audio is meant to be
     * running.
     */
    private var stopped = true
    /**
     * Replaced in onLoginResult because a java.util.Timer cannot schedule tasks again once
     * cancelled; the private setter keeps that swap inside this class.
     */
    var timer = Timer()
        private set
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dubbing_details)
        val extras = intent.extras
        if (extras != null) {
            dubbingData = extras.getSerializable("data") as DataBean?
        }
        setTitleTheme(R.color.bg_262626)
        // A null or empty title falls back to a fixed default heading.
        if (TextUtils.isEmpty(dubbingData?.title)) {
            setTitle("作品详情")
        } else {
            setTitle(dubbingData?.title)
        }
        // Category 1 starts in loop mode; any other category, or a missing work, gets mode 0 plus
        // a re-edit action in the title bar.
        if (dubbingData != null && dubbingData!!.category == 1) {
            playMode = 1
        } else {
            playMode = 0
            setRightTitle("重新编辑", { v: View? ->
                val produceBean = ProduceBean()
                // Copies the work into a ProduceBean for the editor, mapping bgm_play_url to
                // bgm_url and announcer_head_img to announcer_imgurl; the editor receives it under
                // the same "data" key.
                produceBean.title = dubbingData?.title
                produceBean.words = dubbingData?.words
                produceBean.bgm_id = dubbingData?.bgm_id
                produceBean.announcer_id = dubbingData?.announcer_id
                produceBean.bgm_url = dubbingData?.bgm_play_url
                produceBean.source_url = dubbingData?.source_url
                produceBean.announcer_name = dubbingData?.announcer_name
                produceBean.bgm_title = dubbingData?.bgm_title
                produceBean.id = dubbingData?.id
                produceBean.status = dubbingData?.status
                produceBean.announcer_imgurl = dubbingData?.announcer_head_img
                produceBean.announcer_speaker_id = dubbingData?.announcer_speaker_id
                val bundle = Bundle()
                bundle.putSerializable("data", produceBean)
                AudioProductionActivity.Companion.start(this@DubbingDetailsActivity, bundle)
            }, R.color.bg_ea4b4b)
        }
        initViews()
        loadAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer first ends the progress task before the player is released.
        timer.cancel()
        audioPlayer?.release()
    }

    override fun onPause() {
        super.onPause()
        playing = false
        // Resetting both flags means the next play tap starts again from sourceUrl rather than
        // resuming.
        stopped = true
        audioPlayer?.stop()
        findViewById<ImageView>(R.id.imgPlay)
            .setImageResource(R.mipmap.icon_yinpinbofang)
    }

    private fun loadAd() {
        CSJBannerAD(
            this,
            AppConstant.AdConfig.bannerIds[0],
            findViewById<FrameLayout>(R.id.fl_ad),
            288,
            433
        )
    }

    private fun initViews() {
        // The player is created fresh in each onCreate and given this activity as listener, so the
        // LoginCallback overrides below receive its callbacks.
        audioPlayer = BgMusicPlayer()
        audioPlayer!!.init(this)
        audioPlayer!!.setPlayListener(this)
        if (dubbingData != null) {
            (findViewById<View>(R.id.edtStencil) as TextView).text =
                dubbingData!!.words.toString() + ""
            sourceUrl = dubbingData!!.source_url
            val textNum = findViewById<View>(R.id.txtNum) as TextView
            val wordsView = findViewById<View>(R.id.edtStencil) as TextView
            // Counts characters of the displayed text, e.g. a 12-character script shows "12/500".
            textNum.text = wordsView.text.length.toString() + "/500"
        }
        findViewById<TextView>(R.id.txtXz)
            .setOnClickListener {
                // Only category 1 may export, and fast double taps are ignored; other works go to
                // payment instead.
                if (dubbingData?.category == 1) {
                    if (ClickUtils.isFastDoubleClick(R.id.txtXz)) {
                        return@setOnClickListener
                    }
                    if (dubbingData != null) {
                        DialogHelper.showExportDialog(this, dubbingData!!)
                    }
                } else {
                    startPayment()
                }
            }
        findViewById<LinearLayout>(R.id.layXh)
            .setOnClickListener {
                if (dubbingData?.category == 1) {
                    // Toggling stops the current sound and resets the flags for a fresh start,
                    // because the new playMode only takes effect on the next play call.
                    playing = false
                    audioPlayer?.stop()
                    looping = !looping
                    findViewById<ImageView>(R.id.imgPlay)
                        .setImageResource(R.mipmap.icon_yinpinbofang)
                    if (looping) {
                        findViewById<ImageView>(R.id.imgCycle)
                            .setImageResource(R.mipmap.icon_xunhuan)
                        playMode = 1
                    } else {
                        findViewById<ImageView>(R.id.imgCycle)
                            .setImageResource(R.mipmap.icon_xunhuan1)
                        playMode = 0
                    }
                    stopped = true
                } else {
                    startPayment()
                }
            }
        findViewById<RelativeLayout>(R.id.rlyPlay)
            .setOnClickListener {
                // The polling timer is cancelled on every tap; a new one is only created in
                // onLoginResult.
                timer.cancel()
                // Trace from idle: the first tap plays sourceUrl and clears stopped, the second
                // pauses and sets playing and stopped, and the third resumes and clears both
                // again.
                if (stopped) {
                    findViewById<ImageView>(R.id.imgPlay)
                        .setImageResource(R.mipmap.icon_yinpinzanting)
                    if (playing) {
                        audioPlayer?.resume()
                    } else {
                        // With an empty sourceUrl the player stays idle even though the icon
                        // switches to the pause image.
                        if (!TextUtils.isEmpty(sourceUrl)) {
                            sourceUrl?.let { audioPlayer?.play(it, playMode) }
                        }
                    }
                    playing = false
                    stopped = false
                } else {
                    findViewById<ImageView>(R.id.imgPlay)
                        .setImageResource(R.mipmap.icon_yinpinbofang)
                    audioPlayer?.pause()
                    playing = true
                    stopped = true
                }
            }
        findViewById<MySeekBar>(R.id.seekbar)
            .thumb.setColorFilter(
                resources.getColor(R.color.bg_d8d8d8),
            PorterDuff.Mode.SRC_ATOP
            )
        val rlyGg = findViewById<RelativeLayout>(R.id.rlyGg)
        // The panel starts hidden and the close button hides it again; nothing in this class makes
        // it visible.
        rlyGg.visibility = View.GONE
        findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener {
                rlyGg.visibility = View.GONE
            }
    }

    private fun startPayment() {
        val coins = UserProduceBean()
        coins.user_id = dubbingData?.user_id
        coins.title = dubbingData?.title
        coins.announcer_id = dubbingData?.announcer_id
        coins.bgm_id = dubbingData?.bgm_id
        coins.words = dubbingData?.words
        coins.source_url = dubbingData?.source_url
        // Requires dubbingData and its word count, coin and money values to be non-null, because
        // the !! operators throw otherwise.
        coins.words_num = dubbingData?.words_num!!
        coins.need_coins = dubbingData?.need_coins!!
        coins.need_money = dubbingData?.need_money!!
        coins.id = dubbingData?.id
        coins.announcer_name = dubbingData?.announcer_name
        PaymentOrderActivity.start(this, coins)
    }

    /**
     * Puts the screen back to idle: both flags set for a fresh start, the seek bar at 0, polling
     * stopped and the play icon restored.
     */
    override fun onLoginStart() {
        playing = false
        stopped = true
        (findViewById<View>(R.id.seekbar) as MySeekBar).progress = 0
        timer.cancel()
        findViewById<ImageView>(R.id.imgPlay).setImageResource(R.mipmap.icon_yinpinbofang)
    }

    /**
     * Same reset as onLoginStart, plus a debug log.
     */
    override fun onLoginEnd() {
        Logger.logDebug("hhh---,  播放出错")
        playing = false
        stopped = true
        (findViewById<View>(R.id.seekbar) as MySeekBar).progress = 0
        timer.cancel()
        findViewById<ImageView>(R.id.imgPlay).setImageResource(R.mipmap.icon_yinpinbofang)
    }

    override fun onLoginResult(player: SimpleExoPlayer?) {
        Logger.logDebug("hhh---,  正在播放")
        // The click handler may already have cancelled the old Timer, so a new one is made for
        // each callback before scheduling.
        timer = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                // The player answers on the main thread only.
                runOnUiThread {
                // Each tick sets max to the duration and progress to the position, both in
                // milliseconds as ExoPlayer reports them, e.g. a 90 s clip gives max 90000.
                try {
                    (findViewById<View>(R.id.seekbar) as MySeekBar).max =
                        player?.duration?.toInt()!!
                    (findViewById<View>(R.id.seekbar) as MySeekBar).progress =
                        player!!.currentPosition.toInt()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                }
            }
        }
        // The first tick runs at once, then every 100 ms until the timer is cancelled.
        timer.schedule(timerTask, 0, 100)
    }

    companion object {
        /**
         * Stores the bean under the same "data" key that onCreate reads back.
         */
        fun launch(
            context: Context,
            bean: DataBean
        ) {
            val bundle = Bundle()
            bundle.putSerializable("data", bean)
            Logger.logDebug("hhh---,datas   $bean ")
            ActivityNavigator.start(context, DubbingDetailsActivity::class.java, false, bundle)
        }
    }
}
