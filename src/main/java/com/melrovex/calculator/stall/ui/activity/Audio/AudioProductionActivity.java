/*
 * Runs a screen that turns typed or picked text into speech with a chosen announcer voice and
 * speed over an optional background track, then hands the work on as a ProduceBean to
 * NewEffectActivity. A synthesizer wrapper is built in onResume and released in onPause. Its
 * progress reaches the activity as Handler messages, which handleSynthMessage turns into red
 * highlighting, seekbar progress and, at the last character, completion or saving. Shared flags
 * (isPlaying, isPaused, isFinished, isModify, mode, needsSchedule) tie together the play button,
 * the next-step button, the option dialogs and the player callbacks. Server counts in chanceNum
 * and limitNum decide whether a new synthesis may start, and a playback that reaches the end
 * reports one use through fetchChanceNum.
 */
package com.melrovex.calculator.stall.ui.activity.Audio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.ad.bean.CmdEvent;
import com.melrovex.calculator.stall.bean.AnnouncerListBean;
import com.melrovex.calculator.stall.bean.AudioDefaultBean;
import com.melrovex.calculator.stall.bean.BgMusicBean;
import com.melrovex.calculator.stall.bean.NumberSynthBean;
import com.melrovex.calculator.stall.bean.ProduceBean;
import com.melrovex.calculator.stall.network.Response;
import com.melrovex.calculator.stall.util.MySeekBar;
import com.umeng.analytics.MobclickAgent;

import com.google.android.exoplayer2.SimpleExoPlayer;

import app.resid.AnalyticsEvent;
import app.resid.ViewIds;
import app.config.TtsKeys;
import app.request.RequestHelper;
import app.share.ActivityNavigator;
import app.share.AuthInfo;
import app.share.BgMusicPlayer;
import app.share.ClickUtils;
import app.share.DialogHelper;
import app.share.FileUtil;
import app.share.KeyboardUtils;
import app.share.Logger;
import app.tts.message.SpeechSynthesizerWrapper;
import app.tts.message.SynthesisParams;
import app.tts.message.TtsConstants;
import app.tts.message.TtsMessageListener;
import app.login.callback.LoginCallback;
import app.message.MessageLogger;
import app.net.api.BaseObserver;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频制作
 */
public final class AudioProductionActivity extends BaseActivity implements LoginCallback {
    /**
     * Shared instance of the nested Companion; its only member, start, is static.
     */
    public static final Companion Companion = new Companion();
    /**
     * Created lazily by findView; maps a view id to the view found for it, so repeated lookups
     * skip findViewById.
     */
    public HashMap<Integer, View> viewCache;
    // 主控，合成控制
    public SpeechSynthesizerWrapper synthesizer;
    /**
     * Work being edited. It is filled from the launch extras or left empty in onCreate, and
     * saveProduce updates it with the current text, music and announcer before passing it on.
     */
    public ProduceBean produceBean;
    /**
     * Set to 1 by the next-step button so the synthesis completion case in handleSynthMessage
     * saves and moves on. The play button, the pickers and a synthesis error set it to 0, so a
     * synthesis finishing after those actions does not save.
     */
    public int mode;
    /**
     * True once the text, speed, article, music or announcer changed since the work was loaded or
     * last saved; saveProduce copies it into the bean and clears it. While it is false and
     * sourceUrl is present, the existing audio is replayed instead of synthesizing.
     */
    public boolean isModify;
    public BgMusicBean.DataBean bgMusic;
    public AnnouncerListBean.DataBean announcer;
    /**
     * Boxed flags that conditions read through auto-unboxing; the constructor gives all three a
     * value before any of them is read.
     */
    public Boolean isPlaying;
    public Boolean isPaused;
    /**
     * True after the current text was spoken to its last character, which lets next-step save
     * without another synthesis.
     */
    public Boolean isFinished;
    /**
     * Remaining synthesis count from the server. A new synthesis may start when this is above 0 or
     * when limitNum is -1.
     */
    public int chanceNum;
    /**
     * Limit from the useChance reply. The value -1 lifts the chance check in both the play and
     * next-step paths, and fetchChanceNum sets it to -1 on a non-200 reply.
     */
    public int limitNum;
    /**
     * Gate for onLoginResult: only while this is true does that callback create and schedule a new
     * progressTimer. The speech path clears it so the seekbar keeps following the character
     * progress from handleSynthMessage rather than a player position.
     */
    public boolean needsSchedule;
    public BgMusicPlayer player;
    /**
     * Text as it stood at load time or after the last complete playback; comparing it with the
     * editor text is how edits are detected.
     */
    public String originalText = "";
    /**
     * Audio address of an already produced work, read from the launch extras. When present and
     * nothing is modified, play and next-step use it instead of synthesizing.
     */
    public String sourceUrl = "";
    /**
     * Drives seekbar updates from the player position; cancelled by the play click, onPause and
     * the login start and end callbacks.
     */
    public Timer progressTimer;
    /**
     * Created in onCreate and given both to TtsMessageListener and to the synthesizer wrapper;
     * every message it receives is passed to handleSynthMessage.
     */
    public Handler handler;
    /**
     * Synthesis credentials copied from TtsKeys in onCreate and passed into SynthesisParams.
     */
    public String appId;
    public String appKey;
    public String secretKey;
    /**
     * Kept as strings because buildParams puts them straight into the parameter map. The speed
     * dialog changes speed and announcer selection changes speakerId, while volume and pitch are
     * not assigned anywhere else in this class.
     */
    public String speakerId = "0";
    public String volume = "5";
    public String speed = "5";
    public String pitch = "5";
    /**
     * Optional utterance id; buildSynthParams uses the SynthesisParams constructor that takes it
     * only when it is not null.
     */
    public String utteranceId;
    public TtsMode ttsMode = TtsConstants.defaultMode;

    /**
     * progressTimer is created up front so the play click, onPause and the login callbacks can
     * cancel it before anything was scheduled. needsSchedule starts true so the first player
     * result may start the timer.
     */
    public AudioProductionActivity() {
        this.isPlaying = false;
        this.isPaused = false;
        this.isFinished = false;
        this.progressTimer = new Timer();
        this.needsSchedule = true;
    }

    /**
     * 获取语音合成次数信息
     */
    public final void fetchChanceNum() {
        // Reports one used synthesis to the server after a text was spoken to the end, and stores
        // the counts that come back.
        RequestHelper.INSTANCE.request(App.Companion.getXtmService().useChance(), new BaseObserver<NumberSynthBean>(this, false, true) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Without a reply the local count still drops, so the used chance weighs against
                // further attempts; for example, 3 becomes 2.
                chanceNum = chanceNum - 1;
            }

            @Override
            public void onNext(Response<NumberSynthBean> t) {
                super.onNext(t);
                // Only a 200 reply carries both counts.
                if (t.Status == 200) {
                    chanceNum = t.Result.getChance_num();
                    limitNum = t.Result.getLimit_num();
                } else {
                    // Any other status lowers the local count by one and sets limitNum to -1,
                    // which lets later synthesis start regardless of chanceNum.
                    chanceNum = chanceNum - 1;
                    limitNum = -1;
                }
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_audio_production);

        // Registration is checked first because EventBus rejects registering the same subscriber
        // twice; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);


        // An empty work is set before the auth check so saveProduce has a bean even when no extras
        // are supplied.
        this.produceBean = new ProduceBean();
        try {
            // On failure onCreate returns here, before the handler, keys, title bar, views and
            // player are set up.
            AuthInfo.check(this);
        } catch (AuthInfo.AuthException e) {
            return;
        }

        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleSynthMessage(msg);
            }
        };
        this.appId = TtsKeys.APP_ID;
        this.appKey = TtsKeys.APP_KEY;
        this.secretKey = TtsKeys.SECRET_KEY;


        this.setTitleTheme(R.color.bg_262626);
        // Next-step flow: stop any playback, and mark the work modified if the text differs from
        // originalText. Then either save at once (an unchanged work with existing audio, or a
        // finished playback of the current text) or start a synthesis whose completion saves
        // because mode is 1.
        this.setRightTitle("下一步", new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Set before any branch, so a synthesis started below saves when it completes.
                mode = 1;
                EditText stencil = (EditText) findView(ViewIds.edtStencil);
                if (TextUtils.isEmpty(stencil.getText())) {
                    MessageLogger.INSTANCE.show("文本内容不能为空");
                } else {
                    if (isPlaying) {
                        BgMusicPlayer musicPlayer = player;
                        if (musicPlayer != null) {
                            musicPlayer.stop();
                        }

                        stopSynth();
                    }

                    // When originalText does not match the current text, the work counts as
                    // modified and any earlier finished synthesis no longer applies.
                    if (!StringsKt.equals(originalText, stencil.getText().toString(), false)) {
                        isModify = true;
                        isFinished = false;
                    }

                    // Unchanged text with existing audio needs no new synthesis.
                    if (!isModify && !TextUtils.isEmpty(sourceUrl)) {
                        saveProduce();
                    } else {
                        // A full playback of the current text already happened, so the work is
                        // saved without another synthesis.
                        if (isFinished) {
                            saveProduce();
                            return;
                        }

                        // Set so that saveProduce records that this work was regenerated.
                        isModify = true;
                        // Example: chanceNum 0 with limitNum 5 leads to the toast, while chanceNum
                        // 0 with limitNum -1 still synthesizes.
                        if (chanceNum > 0 || limitNum == -1) {//可以有免费次数
                            // The dialog stays open until handleSynthMessage sees the final
                            // synthesis position or a SYNTH_ERROR event arrives.
                            showDialog("正在合成数据...");
                            synthesizeText();
                        } else {
                            toast("合成次数不够");

                            // Resets play state and pauses the background track so the screen
                            // shows nothing running.
                            isPlaying = false;
                            isFinished = false;
                            needsSchedule = true;
                            if (player != null) {
                                player.pause();
                            }
                        }
                    }
                }
            }

        }, R.color.bg_ea4b4b);
        this.setTitle("音频制作");
        this.initViews();
        // Extras mean an existing work is being reopened; without them, loadDefaultAudio fetches
        // the default announcer and music.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The bean stored under "data" replaces the empty one, and fresh music and announcer
            // beans are rebuilt from its fields.
            this.produceBean = (ProduceBean) extras.getSerializable("data");
            bgMusic = new BgMusicBean.DataBean();
            announcer = new AnnouncerListBean.DataBean();
            BgMusicBean.DataBean music = bgMusic;
            if (music != null) {
                music.setId(produceBean != null ? produceBean.getBgm_id() : null);
            }

            music = bgMusic;
            if (music != null) {
                music.setPlay_url(produceBean != null ? produceBean.getBgm_url() : null);
            }
            ((EditText) findView(ViewIds.edtStencil)).setText(produceBean != null ? produceBean.getWords() : null);
            String words = ((EditText) findView(ViewIds.edtStencil)).getText().toString();
            // The caret is placed at the end of the text, capped at 500 to match the "/500"
            // counter. setSelection throws when the index is past the text length. A work without
            // words shows an empty text.
            if (words.length() > 500) {
                ((EditText) findView(ViewIds.edtStencil)).setSelection(500);
            } else {
                ((EditText) findView(ViewIds.edtStencil)).setSelection(words.length());
            }
            EditText stencil = (EditText) findView(ViewIds.edtStencil);
            // Read after setText, so an unchanged reopened text compares equal in the click
            // handlers.
            originalText = stencil.getText().toString();
            AnnouncerListBean.DataBean anchor = this.announcer;
            if (anchor != null) {
                anchor.setId(produceBean != null ? produceBean.getAnnouncer_id() : null);
            }

            anchor = announcer;
            if (anchor != null) {
                anchor.setName(produceBean != null ? produceBean.getAnnouncer_name() : null);
            }

            TextView txtYs = (TextView) findView(ViewIds.txtYs);
            txtYs.setText(produceBean != null ? produceBean.getAnnouncer_name() : null);
            if (!TextUtils.isEmpty(produceBean != null ? produceBean.getAnnouncer_imgurl() : null)) {
                ((SimpleDraweeView) this.findView(ViewIds.imgYs)).setImageURI(produceBean != null ? produceBean.getAnnouncer_imgurl() : null);
            }

            TextView txtYy;
            // Falls back to the generic label when the work has no music title.
            if (TextUtils.isEmpty(produceBean != null ? produceBean.getBgm_title() : null) || StringsKt.equals(produceBean != null ? produceBean.getBgm_title() : null, null, false)) {
                txtYy = (TextView) this.findView(ViewIds.txtYy);
                txtYy.setText("背景音乐");
            } else {
                txtYy = (TextView) this.findView(ViewIds.txtYy);
                txtYy.setText(produceBean != null ? produceBean.getBgm_title() : null);
            }
            // The work's speaker id becomes the speaker that buildParams sends to the synthesizer.
            speakerId = String.valueOf(produceBean != null ? produceBean.getAnnouncer_speaker_id() : null);
            Logger.logDebug("hhh---,PARAM_SPEAKER    " + this.speakerId);
            // Existing audio address; with it and no edits, play and next-step reuse this audio.
            sourceUrl = produceBean != null ? produceBean.getSource_url() : null;
        } else {
            loadDefaultAudio();
        }

        // The player is created after the views and receives this activity, which implements
        // LoginCallback, as its play listener.
        this.player = new BgMusicPlayer();
        player.init(this);
        player.setPlayListener(this);
    }

    /**
     * Returns the view for an id and searches the layout only when the cache holds no non-null
     * view. A null result is stored too, but get returns null again, so a later call searches once
     * more.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.logInfo("hhh---,释放资源成功");
        // Clears both play flags, stops and then releases the background player, and ends the
        // EventBus subscription taken in onCreate.
        this.isPlaying = this.isPaused = false;
        if (player != null) {
            player.stop();
        }

        BgMusicPlayer musicPlayer = player;
        if (musicPlayer != null) {
            musicPlayer.release();
        }

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onEvent(CmdEvent event) {
        // A synthesis error closes the progress dialog and returns the screen to its stopped
        // state. Mode is set to 0 so no save follows.
        if (event == CmdEvent.SYNTH_ERROR) {
            this.dismissDialog();
            this.mode = 0;
            this.isPlaying = false;
            this.isFinished = false;
            ((ImageView) this.findView(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.dismissDialog();
        // Leaving the screen releases the synthesizer built in onResume, resets the seekbar,
        // cancels the position timer and pauses the music. needsSchedule is set so the next player
        // result can start a new timer.
        this.isPlaying = this.isPaused = false;
        if (synthesizer != null) {
            synthesizer.release();
        }

        ((MySeekBar) findView(ViewIds.seekbar)).setProgress(0);
        progressTimer.cancel();
        needsSchedule = true;

        BgMusicPlayer musicPlayer = player;
        if (musicPlayer != null) {
            musicPlayer.pause();
        }

        ((ImageView) this.findView(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new synthesizer is built on every resume, pairing with the release in onPause, and the
        // chance count is refreshed at the same time.
        initSynthesizer();

        loadChanceNum();
    }

    public final void initSynthesizer() {
        LoggerProxy.printable(true); // 日志打印在logcat中
        String dir = FileUtil.getModelDir(this);
        // TtsMessageListener receives the handler and the model directory from FileUtil, and the
        // wrapper receives the same handler, so synthesizer progress arrives in
        // handleSynthMessage.
        SynthesisParams params = buildSynthParams(new TtsMessageListener(this.handler, dir));
        synthesizer = new SpeechSynthesizerWrapper(this, params, this.handler);
    }

    /**
     * 保存制作
     */
    public final void saveProduce() {
        Logger.logDebug("hhh---,isModify    " + this.isModify);
        // Copies the current music, text, announcer and modified flag into produceBean, derives a
        // title when none is set, clears isModify and opens NewEffectActivity with the bean.
        ProduceBean bean = this.produceBean;
        BgMusicBean.DataBean music = this.bgMusic;
        if (bean != null) {
            bean.setBgm_id(music != null ? music.getId() : null);
        }

        bean = this.produceBean;
        music = this.bgMusic;
        if (bean != null) {
            bean.setBgm_url(music != null ? music.getPlay_url() : null);
        }

        if (this.produceBean != null) {
            bean = this.produceBean;
            EditText stencil = (EditText) this.findView(ViewIds.edtStencil);
            bean.setWords(stencil.getText().toString());
        }

        AnnouncerListBean.DataBean anchor;
        if (this.produceBean != null) {
            bean = this.produceBean;
            anchor = this.announcer;
            bean.setAnnouncer_name(anchor != null ? anchor.getName() : null);
        }

        if (this.produceBean != null) {
            bean = this.produceBean;
            anchor = this.announcer;
            bean.setAnnouncer_id(anchor != null ? anchor.getId() : null);
        }

        if (this.produceBean != null) {
            bean = this.produceBean;
            bean.setModify(this.isModify);
        }
        ProduceBean current;
        String text = (current = this.produceBean) != null ? current.getTitle() : null;
        // Without a title, the text supplies one. A text longer than 10 characters is cut to its
        // first 9, so a 12-character text gives a 9-character title; a text of 10 characters or
        // fewer is used whole.
        if (text == null || text.length() == 0) {
            text = (current = this.produceBean) != null ? current.getWords() : null;
            Integer length = text != null ? text.length() : null;
            if (length > 10) {
                bean = this.produceBean;
                if (bean != null) {
                    bean.setTitle(text.subSequence(0, 9).toString());
                }
            } else {
                bean = this.produceBean;
                if (bean != null) {
                    bean.setTitle(text);
                }
            }
        }
        text = ((EditText) this.findView(ViewIds.edtStencil)).getText().toString();
        // Cleared before leaving, so the work counts as unmodified until something changes again.
        this.isModify = false;
        current = this.produceBean;
        if (current != null) {
            NewEffectActivity.launcher.start(this, current);
        }

    }

    public final void pauseSynth() {
        // Yields no code while the synthesizer is not yet built; otherwise the code goes to
        // handleSynthCode together with the operation name.
        Integer ret = synthesizer != null ? synthesizer.pause() : null;
        if (ret != null) {
            handleSynthCode(ret, "pause");
        }

    }

    /**
     * 获取默认音频信息
     */
    public final void loadDefaultAudio() {
        // On a 200 reply, the default announcer and music replace the current ones and their name,
        // music label and avatar are shown. A failure leaves the fields as they were.
        RequestHelper.INSTANCE.request(App.Companion.getXtmService().getAudioDefault(), new BaseObserver<AudioDefaultBean>(this, false, true) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Response<AudioDefaultBean> t) {
                super.onNext(t);
                if (t.Status == 200) {
                    announcer = t.Result.getDefault_announcer_info();
                    bgMusic = t.Result.getDefault_bgm_info();

                    // speakerId follows the default announcer, so the first synthesis uses its
                    // voice.
                    speakerId = String.valueOf(announcer != null ? announcer.getSpeaker_id() : null);

                    TextView txtYs = (TextView) findView(ViewIds.txtYs);
                    txtYs.setText(announcer != null ? announcer.getName() : null);
                    TextView txtYy = (TextView) findView(ViewIds.txtYy);
                    txtYy.setText(bgMusic != null ? bgMusic.getTitle() : null);
                    ((SimpleDraweeView) findView(ViewIds.imgYs)).setImageURI(announcer != null ? announcer.getHead_img() : null);
                }

            }
        }, 0L);
    }



    public final void resumeSynth() {
        // Same pattern as pauseSynth: a code is handled only when a synthesizer exists.
        Integer ret = synthesizer != null ? synthesizer.resume() : null;
        if (ret != null) {
            this.handleSynthCode(ret, "resume");
        }

    }

    public final void speakText() {
        String text = ((EditText) findView(ViewIds.edtStencil)).getText().toString();
        // Empty text shows a toast and nothing is sent to the synthesizer.
        if (TextUtils.isEmpty(((EditText) this.findView(ViewIds.edtStencil)).getText())) {
            toast("文本不能为空");
        } else {
            if (synthesizer != null) {
                // Parameters are refreshed from the current fields before every speak, so speed or
                // announcer changes made after onResume take effect.
                synthesizer.setParams(this.buildParams());
            }

            Integer ret = synthesizer != null ? synthesizer.speak(text) : null;
            if (ret != null) {
                this.handleSynthCode(ret, "speak");
            }

        }
    }

    public final void stopSynth() {
        // Same pattern as pauseSynth, with the stop operation.
        Integer ret = synthesizer != null ? synthesizer.stop() : null;
        if (ret != null) {
            this.handleSynthCode(ret, "stop");
        }

    }

    /**
     * 合成文本
     */
    public final void synthesizeText() {
        String text = ((EditText) this.findView(ViewIds.edtStencil)).getText().toString();
        // Same checks and parameter refresh as speakText but calls synthesize. The next-step path
        // relies on the position case of handleSynthMessage to close the dialog and save.
        if (TextUtils.isEmpty(((EditText) this.findView(ViewIds.edtStencil)).getText())) {
            this.toast("文本不能为空");
        } else {
            if (synthesizer != null) {
                synthesizer.setParams(this.buildParams());
            }

            Integer ret = synthesizer != null ? synthesizer.synthesize(text) : null;
            Logger.logDebug("hhh----,synthesizer  " + ret);
            if (ret != null) {
                this.handleSynthCode(ret, "synthesize");
            }

        }
    }

    /**
     * 0 means the call was accepted. Any other code is shown with the operation name, stops the
     * background track and sets needsSchedule again; for example, a speak call returning -5 shows
     * "error code : -5 method:speak".
     */
    public final void handleSynthCode(int ret, String method) {
        if (ret != 0) {
            this.toast("error code : " + ret + " method:" + method);
            this.needsSchedule = true;
            if (player != null) {
                player.stop();
            }
        } else {
            BgMusicBean.DataBean music = bgMusic;
            Logger.logDebug("hhh---," + (music != null ? music.getPlay_url() : null));
        }
    }

    public final void handleSynthMessage(Message msg) {
        // what 0 is printed to standard output, what 1 advances highlighting and the seekbar, and
        // what 2 watches for the end of the text; other codes are ignored.
        switch (msg.what) {
            case 0:
                System.out.print(msg);
                break;
            case 1:
                SpannableString spannable = new SpannableString(((EditText) this.findView(ViewIds.edtStencil)).getText().toString());
                // arg1 is a character count into the current text. A count beyond the text length
                // is ignored, which keeps setSpan and setSelection inside the text.
                if (msg.arg1 <= spannable.toString().length()) {
                    // Example: with a 20-character text and arg1 8, the first 8 characters turn
                    // red, the caret moves to 8 and the seekbar shows 8 of 20.
                    spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, msg.arg1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ((EditText) this.findView(ViewIds.edtStencil)).setText(spannable);
                    ((EditText) this.findView(ViewIds.edtStencil)).setSelection(msg.arg1);
                    SeekBar seekBar = (MySeekBar) this.findView(ViewIds.seekbar);
                    EditText stencil = (EditText) this.findView(ViewIds.edtStencil);
                    seekBar.setMax(stencil.getText().length());
                    seekBar.setProgress(msg.arg1);
                    KeyboardUtils.hideKeyboardDelayed(this);

                    // Reaching the last character means the whole text was spoken. The music
                    // stops, the button and seekbar reset, isFinished lets next-step save, one
                    // chance is reported, and originalText is updated so the text counts as
                    // unedited.
                    if (msg.arg1 == ((EditText) this.findView(ViewIds.edtStencil)).getText().length()) {

                        if (player != null) {
                            player.stop();
                        }

                        this.needsSchedule = true;
                        seekBar.setProgress(0);
                        ((ImageView) this.findView(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);
                        this.isPlaying = false;
                        this.isFinished = true;
                        fetchChanceNum();

                        EditText finished = (EditText) this.findView(ViewIds.edtStencil);
                        originalText = finished.getText().toString();
                    }
                }
                break;
            case 2:
                int position = msg.arg1;
                EditText stencilText = (EditText) this.findView(ViewIds.edtStencil);
                // Only a position equal to the full text length counts as done. The dialog from
                // next-step then closes, and when mode is 1 the work is saved.
                if (position == stencilText.getText().length()) {
                    this.dismissDialog();
                    if (this.mode == 1) {
                        saveProduce();
                    }
                }
                break;
            default:

        }

    }

    @Override
    public void onLoginStart() {
        // Resets the play state to stopped and finished, zeroes the seekbar and cancels the
        // position timer.
        this.isPlaying = false;
        this.isFinished = true;
        ((MySeekBar) this.findView(ViewIds.seekbar)).setProgress(0);
        this.progressTimer.cancel();
        ((ImageView) this.findView(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);
    }

    /**
     * Schedules a fresh progressTimer only while needsSchedule is set. With a null player, each
     * tick returns without touching the seekbar.
     */
    @Override
    public void onLoginResult(final SimpleExoPlayer result) {
        KeyboardUtils.hideKeyboardDelayed(this);
        if (this.needsSchedule) {
            // A new Timer is needed because the previous one may already be cancelled, and a
            // cancelled java.util.Timer refuses further schedules.
            this.progressTimer = new Timer();
            // Runs at once and then every 100 ms. For example, duration 30000 and position 12000
            // set the seekbar to max 30000 and progress 12000.
            this.progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (result == null) {
                        return;
                    }

                    long position = result.getCurrentPosition();
                    long duration = result.getDuration();
                    long remainder = position % duration;
                    SeekBar seekBar = (MySeekBar) AudioProductionActivity.this.findView(ViewIds.seekbar);
                    // The casts fit the millisecond values from ExoPlayer into the int range that
                    // SeekBar accepts.
                    seekBar.setMax((int) result.getDuration());
                    seekBar.setProgress((int) result.getCurrentPosition());
                }
            }, 0L, 100L);
        }

    }

    /**
     * Returns the timer in use at call time, so a cancel reaches whichever instance onLoginResult
     * scheduled last.
     */
    public final Timer getTimer() {
        return this.progressTimer;
    }

    public final void initViews() {
        // Tints the seekbar thumb, then wires the play button, the speed, article, music and
        // announcer pickers, and the character counter.
        Drawable thumb = ((MySeekBar) this.findView(ViewIds.seekbar)).getThumb();
        thumb.setColorFilter(this.getResources().getColor(R.color.bg_d8d8d8), PorterDuff.Mode.SRC_ATOP);

        ((RelativeLayout) findView(ViewIds.rlyPlay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MobclickAgent.onEvent(AudioProductionActivity.this, AnalyticsEvent.Play_dubbing.getEventId());
                // Every click cancels any running position timer and resets mode before anything
                // else, even a click that is then ignored as too fast.
                getTimer().cancel();

                mode = 0;
                if (!ClickUtils.isFastDoubleClick(R.id.rlyPlay)) {
                    EditText stencil = (EditText) findView(ViewIds.edtStencil);
                    if (!StringsKt.equals(originalText, stencil.getText().toString(), false)) {
                        isModify = true;
                    }

                    // Existing-audio branch: toggles playback of sourceUrl on the player without
                    // touching the synthesizer.
                    if (!isModify && !TextUtils.isEmpty(sourceUrl)) {
                        if (!isPlaying) {
                            ((ImageView) findView(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinzanting);
                            // A paused track resumes; otherwise sourceUrl is started through play.
                            if (isPaused) {
                                BgMusicPlayer musicPlayer = player;
                                if (musicPlayer != null) {
                                    musicPlayer.resume();
                                }

                                needsSchedule = true;
                            } else if (!TextUtils.isEmpty(sourceUrl)) {
                                needsSchedule = true;
                                String url = sourceUrl;
                                if (url != null) {
                                    BgMusicPlayer musicPlayer = player;
                                    if (musicPlayer != null) {
                                        musicPlayer.play(url, 0);
                                    }
                                }
                            }

                            isPaused = false;
                            isPlaying = true;
                        } else {
                            ((ImageView) findView(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);
                            BgMusicPlayer musicPlayer = player;
                            if (musicPlayer != null) {
                                musicPlayer.pause();
                            }
                            isPaused = true;
                            isPlaying = false;
                            needsSchedule = true;
                        }
                    } else {
                        // Speech branch: starts, resumes or pauses the synthesizer together with
                        // the background track.
                        EditText input = (EditText) findView(ViewIds.edtStencil);
                        if (TextUtils.isEmpty(input.getText().toString())) {
                            MessageLogger.INSTANCE.show("请输入文本");
                        } else if (!isPlaying) {
                            ((ImageView) findView(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinzanting);
                            if (isPaused) {
                                BgMusicPlayer musicPlayer = player;
                                if (musicPlayer != null) {
                                    musicPlayer.resume();
                                }

                                // Cleared so a player result does not start the position timer
                                // while the seekbar follows the spoken characters.
                                needsSchedule = false;
                                resumeSynth();
                                isPaused = false;
                            } else {
                                // Same chance rule as next-step: playback is blocked only when no
                                // chance is left and limitNum is not -1.
                                if (chanceNum <= 0 && limitNum != -1) {
                                    toast("今日文字转语音次数已经用完了");
                                    ((ImageView) findView(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);
                                    isPlaying = false;
                                    isFinished = false;
                                    needsSchedule = true;
                                    BgMusicPlayer musicPlayer = player;
                                    if (musicPlayer != null) {
                                        musicPlayer.pause();
                                    }
                                    return;
                                }

                                needsSchedule = false;
                                BgMusicPlayer musicPlayer = player;
                                if (musicPlayer != null) {
                                    // The music volume is lowered to 0.1 before the track and the
                                    // speech start.
                                    musicPlayer.setVolume(0.1F);
                                }

                                BgMusicBean.DataBean music = bgMusic;
                                if (music != null) {
                                    String playUrl = music.getPlay_url();
                                    if (playUrl != null) {
                                        BgMusicPlayer bgPlayer = player;
                                        if (bgPlayer != null) {
                                            bgPlayer.play(playUrl, 1);
                                        }
                                    }
                                }

                                speakText();
                            }

                            isPlaying = true;
                        } else {
                            // Pausing mirrors resuming: synthesizer and music pause together, and
                            // isPaused makes the next click resume both.
                            pauseSynth();
                            needsSchedule = false;
                            BgMusicPlayer musicPlayer = player;
                            if (musicPlayer != null) {
                                musicPlayer.pause();
                            }

                            ((ImageView) findView(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);
                            isPaused = true;
                            isPlaying = false;
                        }
                    }
                }

            }
        });


        ((RelativeLayout) this.findView(ViewIds.rlySpeed)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MobclickAgent.onEvent(AudioProductionActivity.this, AnalyticsEvent.Speed_of_choice.getEventId());
                mode = 0;
                // Any playback stops, and the work is marked modified because a new speed means
                // the existing audio or a finished playback no longer matches.
                if (isPlaying) {
                    BgMusicPlayer musicPlayer = player;
                    if (musicPlayer != null) {
                        musicPlayer.stop();
                    }

                    stopSynth();
                    ((ImageView) AudioProductionActivity.this.findView(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);
                }

                isModify = true;
                isPlaying = false;
                isPaused = false;
                DialogHelper.INSTANCE.showSpeedDialog(AudioProductionActivity.this, new DialogHelper.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(String label) {
                        TextView txtSpeed;
                        // Maps dialog labels to a synthesizer speed and the label shown; for
                        // example, 最快 gives speed 8 and the text 1.5倍快速. An unknown label sets
                        // speed 5 and leaves the shown text unchanged.
                        switch (label) {
                            case "正常":
                                AudioProductionActivity.this.speed = "5";
                                txtSpeed = (TextView) AudioProductionActivity.this.findView(ViewIds.txtSpeed);
                                txtSpeed.setText("正常语速");
                                return;
                            case "最慢":
                                AudioProductionActivity.this.speed = "2";
                                txtSpeed = (TextView) AudioProductionActivity.this.findView(ViewIds.txtSpeed);
                                txtSpeed.setText("1.5倍慢速");
                                return;
                            case "最快":
                                AudioProductionActivity.this.speed = "8";
                                txtSpeed = (TextView) AudioProductionActivity.this.findView(ViewIds.txtSpeed);
                                txtSpeed.setText("1.5倍快速");
                                return;
                            case "慢":
                                AudioProductionActivity.this.speed = "4";
                                txtSpeed = (TextView) AudioProductionActivity.this.findView(ViewIds.txtSpeed);
                                txtSpeed.setText("1.2倍慢速");
                                return;
                            case "快":
                                AudioProductionActivity.this.speed = "6";
                                txtSpeed = (TextView) AudioProductionActivity.this.findView(ViewIds.txtSpeed);
                                txtSpeed.setText("1.2倍快速");
                                return;
                            default:
                                AudioProductionActivity.this.speed = "5";
                        }

                    }
                });
            }
        });

        EditText stencilInput = (EditText) this.findView(ViewIds.edtStencil);
        stencilInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                TextView txtNum = (TextView) findView(ViewIds.txtNum);
                StringBuilder builder = new StringBuilder();
                // Shows the current length over 500; for example, 120 characters show as 120/500.
                txtNum.setText(builder.append(String.valueOf(s.length())).append("/500").toString());

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });

        ((RelativeLayout) findView(ViewIds.rlyStencil)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                mode = 0;
                // Stops playback and marks the work modified before the article list opens. The
                // picked text replaces the editor content, and the caret is capped at 500 as in
                // onCreate.
                if (isPlaying) {
                    BgMusicPlayer musicPlayer = player;
                    if (musicPlayer != null) {
                        musicPlayer.stop();
                    }

                    stopSynth();
                    ((ImageView) findView(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);
                }

                isModify = true;
                isPlaying = false;
                isPaused = false;
                DialogHelper.INSTANCE.showArticleListDialog(AudioProductionActivity.this, true, new DialogHelper.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(String text) {
                        ((EditText) AudioProductionActivity.this.findView(ViewIds.edtStencil)).setText(text);
                        if (text.length() > 500) {
                            ((EditText) AudioProductionActivity.this.findView(ViewIds.edtStencil)).setSelection(500);
                        } else {
                            ((EditText) AudioProductionActivity.this.findView(ViewIds.edtStencil)).setSelection(text.length());
                        }

                    }
                });
            }
        });


        ((TextView) this.findView(ViewIds.txtYy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MobclickAgent.onEvent(AudioProductionActivity.this, AnalyticsEvent.Music_switching.getEventId());
                mode = 0;
                // Stops playback and marks the work modified before the music list opens.
                if (isPlaying) {
                    BgMusicPlayer musicPlayer = player;
                    if (musicPlayer != null) {
                        musicPlayer.stop();
                    }

                    stopSynth();
                    ((ImageView) findView(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);
                }

                isModify = true;
                isPlaying = false;
                isPaused = false;
                DialogHelper.INSTANCE.showBgMusicDialog(AudioProductionActivity.this, new DialogHelper.OnBgMusicSelectListener() {
                    @Override
                    public void onBgMusicSelect(BgMusicBean.DataBean bean, String title) {
                        // The picked bean replaces bgMusic and is used by the next speech playback
                        // and by saveProduce.
                        bgMusic = bean;
                        Logger.logDebug("hhh---,BgMusicBean " + bean + ".toString()");
                        TextView txtYy = (TextView) findView(ViewIds.txtYy);
                        txtYy.setText(title);
                    }
                });
            }
        });
        ((LinearLayout) findView(ViewIds.layYs)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MobclickAgent.onEvent(AudioProductionActivity.this, AnalyticsEvent.Switch_hosts.getEventId());
                mode = 0;
                // Stops playback and marks the work modified before the announcer list opens.
                if (isPlaying) {
                    BgMusicPlayer musicPlayer = player;
                    if (musicPlayer != null) {
                        musicPlayer.stop();
                    }

                    stopSynth();
                    ((ImageView) findView(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);
                }

                isModify = true;
                isPlaying = false;
                isPaused = false;
                DialogHelper.INSTANCE.showAnchorDialog(AudioProductionActivity.this, new DialogHelper.OnAnnouncerSelectListener() {
                    @Override
                    public void onAnnouncerSelect(AnnouncerListBean.DataBean bean) {
                        Logger.logDebug("hhh---,bean " + bean + ".toString()");
                        announcer = bean;
                        // The picked announcer sets speakerId, which buildParams sends on the next
                        // speak or synthesize; its name and avatar are shown.
                        speakerId = String.valueOf(announcer != null ? announcer.getSpeaker_id() : null);
                        Logger.logDebug("hhh---,PARAM_SPEAKER1    " + speakerId);
                        Logger.logDebug("hhh---,PARAM_SPEAKER:     " + speakerId);
                        TextView txtYs = (TextView) findView(ViewIds.txtYs);
                        txtYs.setText(announcer != null ? announcer.getName() : null);
                        SimpleDraweeView imgYs = (SimpleDraweeView) findView(ViewIds.imgYs);
                        imgYs.setImageURI(announcer != null ? announcer.getHead_img() : null);
                    }
                });
            }
        });


    }

    @Override
    public void onLoginEnd() {
        // Same reset as onLoginStart: play state off and finished, seekbar zeroed, timer
        // cancelled, play icon shown.
        this.isPlaying = false;
        this.isFinished = true;
        ((MySeekBar) this.findView(ViewIds.seekbar)).setProgress(0);
        this.progressTimer.cancel();
        ((ImageView) this.findView(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);
    }


    public final SynthesisParams buildSynthParams(SpeechSynthesizerListener listener) {
        // Bundles the keys, mode, current parameter map and the listener for the wrapper. The map
        // is taken at call time, so later changes reach the synthesizer through setParams in
        // speakText and synthesizeText.
        Map<String, String> params = this.buildParams();
        return this.utteranceId == null ? new SynthesisParams(this.appId, this.appKey, this.secretKey, this.ttsMode, params, listener) : new SynthesisParams(this.appId, this.appKey, this.secretKey, this.utteranceId, this.ttsMode, params, listener);
    }

    /**
     * 获取剩余合成次数
     */
    public final void loadChanceNum() {
        // Refreshes only chanceNum. limitNum keeps whatever fetchChanceNum last stored, or 0
        // before that, so until then the chance check depends on chanceNum alone.
        RequestHelper.INSTANCE.request(App.Companion.getXtmService().getChanceInfo(), new BaseObserver<NumberSynthBean>(this, true, true) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Response<NumberSynthBean> t) {
                super.onNext(t);
                if (t.Status == 200) {
                    chanceNum = t.Result.getChance_num();
                }
            }
        }, 0L);
    }

    public final Map<String, String> buildParams() {
        // Builds a new map on each call with the synthesizer's speaker, volume, speed and pitch
        // keys; for example, after picking 快 the speed entry is "6".
        Map<String, String> params = new HashMap<>();
        Logger.logDebug("hhh---,PARAM_SPEAKER2    " + this.speakerId);
        params.put(SpeechSynthesizer.PARAM_SPEAKER, this.speakerId);
        params.put(SpeechSynthesizer.PARAM_VOLUME, this.volume);
        params.put(SpeechSynthesizer.PARAM_SPEED, this.speed);
        params.put(SpeechSynthesizer.PARAM_PITCH, this.pitch);
        return params;
    }


    public static final class Companion {
        public Companion() {
        }

        /**
         * Opens this activity through ActivityNavigator and passes the bundle along.
         */
        public static void start(Context context, Bundle bundle) {
            ActivityNavigator.start(context, AudioProductionActivity.class, false, bundle);
        }
    }
}
