/*
 * Lets the user tune a recorded voice against an optional background track, preview the mix and
 * save it as a user produce, then either close the page or move to payment. The launcher passes a
 * ProduceBean that onCreate reads. The delay buttons and two seek bars change delay, vol and
 * backVol and mark the mix stale. Playing or saving then uploads the local PCM file with those
 * values to a synthesis service, which returns a mixed audio URL that is played through
 * BgMusicPlayer or handed to createProduce or updateProduce. The flags playing, paused,
 * synthesized, saveAfterSynth, pageType and saveStep are shared by the click handlers and the
 * network callbacks and decide which step runs next.
 */
package com.melrovex.calculator.stall.ui.activity.Audio;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.ad.bean.CmdEvent;
import com.melrovex.calculator.stall.bean.GetFileUrlBean;
import com.melrovex.calculator.stall.bean.ProduceBean;
import com.melrovex.calculator.stall.bean.UpdateUserBean;
import com.melrovex.calculator.stall.bean.UserProduceBean;
import com.melrovex.calculator.stall.network.Response;
import com.melrovex.calculator.stall.util.MySeekBar;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.hjq.toast.ToastUtils;
import app.statusbar.StatusBarHelper;
import app.net.api.BaseObserver;
import app.resid.UserInfoModel;
import app.resid.ViewIds;
import app.player.config.AppConfig;
import app.share.FileUtil;
import lib.app.main.common.audio.engine.player.PlayerManager;
import app.request.RequestHelper;
import app.login2.LoginDialog;
import app.login.callback.LoginCallback;
import app.share.ActivityNavigator;
import app.share.BgMusicPlayer;
import app.share.ClickUtils;
import app.share.DateUtil;
import app.share.DialogHelper;
import app.share.Logger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 编辑页
 **/
public final class NewEffectActivity extends BaseActivity implements LoginCallback {

    /**
     * Static helper that other screens use to open this page with a produce stored under the
     * "data" extra.
     */
    public static final Launcher launcher = new Launcher();
    /**
     * Set from the produce in onCreate. It becomes null when extras exist but hold no produce, and
     * the handlers that read it then throw NullPointerException. True sends edits through
     * synthesis; false plays and saves the produce's source_url unchanged.
     */
    public Boolean modify = true;//是否成品可直接修改
    /**
     * A cancelled Timer cannot schedule again, so onLoginResult replaces this with a new Timer
     * each time progress tracking starts.
     */
    public Timer timer = new Timer();
    /**
     * playing is what the play icon reflects; paused marks a mid-track pause so the next play
     * click resumes instead of restarting from 0.
     */
    public boolean playing;
    public boolean paused;
    /**
     * When this is null or empty, synthesize sends an empty back value and forces backVol and
     * delay to 0.
     */
    @Nullable public String bgmUrl;
    /**
     * Local PCM file uploaded for synthesis, set in setupListeners to output-0.pcm under
     * AppConfig.audioDir.
     */
    @Nullable public String outputPath;
    public BgMusicPlayer player;
    /**
     * An empty id means the produce has not been saved as a user produce yet, so saves create
     * instead of update.
     */
    @Nullable public ProduceBean produce;
    /**
     * Result of the last successful save, passed to PaymentOrderActivity.
     */
    public UserProduceBean userProduce = new UserProduceBean();
    /**
     * Background volume sent to synthesis: 0.2 plus background seek bar progress / 20, forced to 0
     * when there is no background track.
     */
    public double backVol = 0.2d;
    /**
     * Voice delay in seconds as text, copied from txtSeconds each time synthesis starts.
     */
    public String delay = "0";
    /**
     * Voice volume sent to synthesis: 1.0 plus voice seek bar progress / 20.
     */
    public double vol = 1.0d;

    /**
     * Mixed audio URL from the last successful synthesis; empty after a failed one.
     */
    public String synthUrl = "";
    /**
     * True means the current settings still need synthesis. It becomes false only after a
     * successful synthesis and returns to true whenever delay or a volume changes.
     */
    public boolean synthesized = true;

    public int pageType; //0 保存后关闭页面   1 保存后打开支付页

    /**
     * When true, a successful synthesis saves instead of playing. handleSave sets it and every
     * play click clears it.
     */
    public boolean saveAfterSynth;

    public int saveStep;//1 表示已保存

    /**
     * Created lazily by findViewCached.
     */
    public HashMap<Integer, View> viewCache;


    /**
     * Consumes every back key event, down and up, so the hardware back key does nothing and
     * leaving goes through imgBack, which can offer saving.
     */
    @Override
    public boolean dispatchKeyEvent(@Nullable KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_effect_editing);
        transparentBgEnable();
        StatusBarHelper.setColor(this, getResources().getColor(R.color.bg_262626), 0);


        // Only the "data" extra is read. Without extras, produce stays null, modify stays true and
        // bgmUrl stays null.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            this.produce = (ProduceBean) extras.getSerializable("data");
            this.modify = produce != null ? Boolean.valueOf(produce.isModify()) : null;

            bgmUrl = produce != null ? produce.getBgm_url() : null;
            Logger.logDebug("dbg---,bgm_url  " + bgmUrl);

        }
        ((ImageView) findViewCached(ViewIds.imgBack)).setOnClickListener(
                v -> {
                    if (ClickUtils.isFastDoubleClick(R.id.imgBack)) return;

                    // Playback stops before any dialog. pageType 0 makes the save callbacks close
                    // the page instead of opening payment.
                    stopPlayback();
                    pageType = 0;

                    // saveStep 0 means nothing has been saved during this visit, so the user is
                    // asked; once saved, back just closes.
                    if (saveStep == 0) {

                        if (modify == null) {
                            throw new NullPointerException();
                        } else {
                            // A non-modifiable produce that already has an id was opened
                            // unchanged, so the page closes with nothing new to save.
                            if (!modify && produce != null && !TextUtils.isEmpty((produce != null) ? produce.getId() : null)) {
                                finish();
                                return;
                            }

                            // Confirming leads to the rename dialog and then handleSave; any other
                            // button closes the page. If the produce or its title is null,
                            // confirming does nothing.
                            DialogHelper.INSTANCE.showWhetherCancelDialog(NewEffectActivity.this, "是否保存至草稿箱？", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Logger.logDebug("dbg---,id    " + (v != null ? v.getId() : null));

                                    if (v != null && v.getId() == R.id.txtOk) {
                                        if (produce != null) {
                                            String nameTitle = produce.getTitle();
                                            if (nameTitle != null) {
                                                DialogHelper.INSTANCE.showChangeNameDialog(NewEffectActivity.this, nameTitle, new DialogHelper.OnNameChangeListener() {
                                                    @Override
                                                    public void onNameChange(String newName, int position) {
                                                        if (produce != null)
                                                            produce.setTitle(newName);
                                                        handleSave();
                                                    }
                                                });
                                            }

                                        }

                                    } else {
                                        finish();
                                    }
                                }
                            });
                        }
                    } else {
                        finish();
                    }


                }
        );
        ((TextView) findViewCached(ViewIds.txtRightTitle)).setOnClickListener(
                v -> {
                    // Saving for payment needs a logged-in user; otherwise only the login dialog
                    // appears.
                    if (!ClickUtils.isFastDoubleClick(R.id.txtRightTitle)) {
                        if (!UserInfoModel.isLogin()) {
                            LoginDialog.showLoginDialog(NewEffectActivity.this);
                            return;
                        }
                        stopPlayback();
                        // pageType 1 makes the save callbacks open payment instead of finishing.
                        pageType = 1;

                        // Already saved during this visit, so the stored userProduce goes straight
                        // to payment without a new request.
                        if (saveStep == 1) {
                            saveStep = 1;
                            PaymentOrderActivity.Companion.start(NewEffectActivity.this, userProduce);
                        } else {
                            if (produce != null) {
                                String nameTitle = produce.getTitle();
                                if (nameTitle != null) {
                                    // The title can be renamed first. The rename callback saves,
                                    // and on success createProduce or updateProduce opens payment.
                                    DialogHelper.INSTANCE.showChangeNameDialog(NewEffectActivity.this, nameTitle, new DialogHelper.OnNameChangeListener() {
                                        @Override
                                        public void onNameChange(String newName, int position) {
                                            if (produce != null)
                                                produce.setTitle(newName);
                                            handleSave();
                                        }
                                    });
                                }

                            }
                        }

                    }


                }
        );

        // Runs after setContentView because it looks up views and creates the player.
        setupListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released here and not used again by this activity.
        if (player != null)
            player.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops progress updates and all playback when the page leaves the foreground. paused is
        // cleared, so the next play click starts from 0 instead of resuming.
        timer.cancel();
        PlayerManager.getInstance().stop();
        if (player != null)
            player.pause();
        playing = false;
        paused = false;
        ((ImageView) findViewCached(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);
    }

    //合成音频
    public final void synthesize() {
        // Uploads the PCM file with the mix settings. On success it either saves (when
        // saveAfterSynth is set) or plays the returned URL. The progress dialog stays open until
        // one of the callbacks dismisses it.
        Logger.logDebug("dbg---,    正在合成中....");
        showDialog("正在合成中....");
        File audio = FileUtil.isFileExists(outputPath) ? new File(outputPath) : null;
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), audio);
        MultipartBody.Part pair = MultipartBody.Part.createFormData("file", audio != null ? audio.getName() : null, requestFile);
        // String.valueOf on a null bgmUrl gives the text "null", which is why that text is tested
        // next alongside the empty string.
        String backUrl = String.valueOf(bgmUrl);
        TextView txtSeconds = (TextView) findViewCached(ViewIds.txtSeconds);
        delay = txtSeconds.getText().toString();

        //没有背景音时不传背景音参数
        String backUrlRequest;
        // With no background track, the background volume and delay are forced to 0. delay is read
        // again from txtSeconds on the next call, but backVol keeps 0 until the background seek
        // bar is released again.
        if (TextUtils.isEmpty(backUrl) || backUrl.equals("null")) {
            backUrlRequest = "";
            backVol = 0.0d;
            delay = "0";
        } else {
            backUrlRequest = backUrl;
        }

        // Example with a background URL, delay text "2", default backVol and a voice seek bar at
        // 10: back is the URL, back_vol "0.2", delay "2", vol "1.5".
        HashMap<String, String> map = new HashMap<>();
        map.put("back", backUrlRequest);
        map.put("back_vol", String.valueOf(backVol));
        map.put("delay", delay);
        map.put("vol", String.valueOf(vol));
        //pcm文件合成音频
        RequestHelper.INSTANCE.request(App.Companion.getXtmFileService().uploadFile(map, pair), new BaseObserver<GetFileUrlBean>(NewEffectActivity.this, false, false) {
            @Override
            public void onError(@Nullable Throwable e) {
                // A failure leaves synthUrl empty and synthesized true, so the next play or save
                // tries synthesis again.
                super.onError(e);
                NewEffectActivity.this.dismissDialog();
                Logger.logDebug("dbg---,    dismissDialog....");
                synthUrl = "";
                synthesized = true;
                ToastUtils.show(String.valueOf(e));
                ((ImageView) findViewCached(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);

            }

            @Override
            public void onNext(@NotNull Response<GetFileUrlBean> t) {
                super.onNext(t);
                Logger.logDebug("dbg---,    dismissDialog....");
                NewEffectActivity.this.dismissDialog();
                // Only Status 200 counts as success. Other statuses show ErrorMsg, reset the icon
                // and keep the mix marked stale.
                if (t.Status == 200) {
                    //合成成功----播放合成的音频
                    synthUrl = t.Result.getAudio();
                    // Clearing synthesized lets later play clicks and saves reuse synthUrl until a
                    // setting changes.
                    synthesized = false;
                    // A save requested through handleSave: an empty produce id means create,
                    // otherwise update. With a null produce nothing is saved, but the flag is
                    // still cleared.
                    if (saveAfterSynth) {
                        //保存的逻辑
                        if (produce != null) {
                            String id = produce != null ? produce.getId() : null;
                            if (TextUtils.isEmpty((id))) {
                                createProduce(synthUrl);
                            } else {
                                updateProduce(synthUrl);
                            }
                        }


                        saveAfterSynth = false;
                    } else {

                        Logger.logDebug("dbg---,    playerUtil   " + synthUrl);

                        // Plays the mix from position 0. The flags are set here because the play
                        // click that started synthesis has already returned.
                        if (player != null)
                            player.play(synthUrl, 0);
                        ((ImageView) findViewCached(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinzanting);
                        playing = true;
                        paused = false;
                    }

                } else {
                    //合成失败
                    synthUrl = "";
                    ToastUtils.show(t.ErrorMsg);
                    ((ImageView) findViewCached(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);
                    synthesized = true;
                }
            }
        }, 0);

    }


    /**
     * Initializes outputPath and the player, then wires the play, delay and volume controls. Each
     * control that changes the mix calls resetSynth so the old synthUrl is not played or saved.
     */
    public final void setupListeners() {
        //初始化信息
        outputPath = AppConfig.audioDir + "output-0.pcm";

        //初始化音频播放器
        player = new BgMusicPlayer();
        //在Activity中初始化音频播放器
        if (player != null) {
            player.init(this);
        }
        //在Activity中注册监听音频播放器的各种播放状态
        if (player != null) {
            // The activity is passed as the listener; its LoginCallback methods reset the play
            // state and start the progress timer.
            player.setPlayListener(this);
        }


        ((RelativeLayout) findViewCached(ViewIds.rlyPlay)).setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick(R.id.rlyPlay)) return;
            // Every click pauses the player and cancels the progress timer first; the branches
            // below then resume, restart or leave it paused.
            if (player != null) {
                player.pause();
            }

            //暂停的时候--停止进度更新
            timer.cancel();

            // A play click is only a preview, so a save flag left over from an earlier failed
            // synthesis must not fire when this synthesis succeeds.
            saveAfterSynth = false;


            if (modify == null) {
                throw new NullPointerException();
            } else if (modify) {
                //------------check  是否需要合成  如果不需要--播放合成的音频---此时是最终的音频
                if (!synthesized && !TextUtils.isEmpty(synthUrl)) {
                    if (!playing) {
                        if (paused) {
                            if (player != null) {
                                player.resume();
                            }
                        } else {
                            if (player != null) {
                                if (synthUrl == null) {
                                    throw new NullPointerException();
                                } else player.play(synthUrl, 0);
                            }
                        }
                        paused = false;
                    } else {
                        if (player != null) {
                            player.pause();
                        }
                        paused = true;
                    }


                } else {
                    //------------需要合成---开始合成
                    synthesize();
                }

            } else {
                //----------播放源文件--modify=false
                if (!playing) {
                    if (paused) {
                        if (player != null) {
                            player.resume();
                        }
                    } else {
                        if (player != null) {
                            // A non-modifiable produce plays its source_url unchanged; a null
                            // source_url throws.
                            String source_url = produce != null ? produce.getSource_url() : null;
                            if (source_url == null) {
                                throw new NullPointerException();
                            } else player.play(source_url, 0);
                        }
                    }
                    paused = false;
                } else {
                    paused = true;
                    if (player != null) {
                        player.pause();
                    }
                }

            }


            // The icon is chosen from the state before the toggle. Example: a first click with
            // playing false starts playback, shows the pause icon and then sets playing to true.
            if (!playing)
                ((ImageView) findViewCached(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinzanting);
            else
                ((ImageView) findViewCached(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);
            playing = !playing;


        });


        //人声延迟---加
        ((RelativeLayout) findViewCached(ViewIds.rlyAdd)).setOnClickListener((v) -> {
            if (ClickUtils.isFastDoubleClick(R.id.rlyAdd)) return;
            //重置合成
            resetSynth();
            TextView txtSeconds = (TextView) findViewCached(ViewIds.txtSeconds);
            // The delay is the integer shown in txtSeconds; "2" becomes "3". The plus button has
            // no upper limit.
            int seconds = Integer.parseInt(txtSeconds.getText().toString()) + 1;

            synthesized = true;
            TextView txtSeconds1 = (TextView) findViewCached(ViewIds.txtSeconds);
            txtSeconds1.setText(String.valueOf(seconds));
        });
        //人声延迟---减
        ((RelativeLayout) findViewCached(ViewIds.rlyLess)).setOnClickListener((v) -> {
            if (ClickUtils.isFastDoubleClick(R.id.rlyLess)) return;
            //重置合成
            resetSynth();
            TextView txtSeconds = (TextView) findViewCached(ViewIds.txtSeconds);
            int seconds1 = Integer.parseInt(txtSeconds.getText().toString());
            // The minus button stops at 0 and only shows a toast there, although resetSynth has
            // already marked the mix stale.
            if (seconds1 == 0) {
                toast("不能小于0");
            } else {
                int seconds = seconds1 - 1;
                TextView txtSeconds2 = (TextView) findViewCached(ViewIds.txtSeconds);
                txtSeconds2.setText(String.valueOf(seconds));
            }


        });

        ((MySeekBar) findViewCached(ViewIds.seekbar)).getThumb().setColorFilter(getResources().getColor(R.color.bg_d8d8d8), PorterDuff.Mode.SRC_ATOP);


        ((IndicatorSeekBar) findViewCached(ViewIds.seekbarWenben)).setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(@NotNull SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(@Nullable IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(@Nullable IndicatorSeekBar seekBar) {
                //重置合成
                resetSynth();
                BigDecimal progressValue = null;
                if (seekBar != null) {
                    int progress = seekBar.getProgress();
                    progressValue = new BigDecimal(progress);
                }
                // vol is rebuilt from 1 on each release, so it equals 1 + progress/20 rather than
                // adding up across releases; progress 10 gives 1.5. Dividing an integer by 20
                // always ends in a finite decimal, so BigDecimal.divide without a scale does not
                // throw.
                vol = 1D;
                vol = (new BigDecimal(vol)).add((progressValue != null ? progressValue.divide(new BigDecimal(20)) : null)).doubleValue();
                Logger.logDebug("dbg---,seekbar    " + (seekBar != null ? seekBar.getProgress() : null) + "   " + vol + "     " + (progressValue != null ? progressValue.divide(new BigDecimal(20)) : null));
            }

        });

        ((IndicatorSeekBar) findViewCached(ViewIds.seekbarBj)).setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(@NotNull SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(@Nullable IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(@Nullable IndicatorSeekBar seekBar) {
                //重置合成
                resetSynth();
                BigDecimal progressValue = null;
                if (seekBar != null) {
                    int progress = seekBar.getProgress();
                    progressValue = new BigDecimal(progress);
                }
                // Same rule from a base of 0.2: progress 4 gives about 0.4. new BigDecimal(0.2)
                // holds the double's exact binary value, and doubleValue rounds the sum back to
                // the nearest double.
                backVol = 0.2D;
                backVol = (new BigDecimal(backVol)).add((progressValue != null ? progressValue.divide(new BigDecimal(20)) : null)).doubleValue();
            }

        });

    }


    /**
     * Saves the current produce. When modify is true, a current mix is saved directly; otherwise
     * synthesis runs first and its success path does the save. When modify is false, the source
     * audio is used unchanged.
     */
    public final void handleSave() {
        if (modify == null) {
            throw new NullPointerException();
        } else if (modify) {

            Logger.logDebug("dbg---,isSynth   " + synthesized + "      synth_url   " + synthUrl + "  ");

            // A produce with an id is updated and one without is created, as after a synthesis.
            if (!synthesized && !TextUtils.isEmpty(synthUrl)) {
                if (produce != null && !TextUtils.isEmpty(produce.getId())) {
                    updateProduce(synthUrl);
                } else {
                    createProduce(synthUrl);
                }
                Logger.logDebug("dbg---,直接保存  ");
            } else {
                // Saving moves into the success callback of synthesize, which checks
                // saveAfterSynth.
                saveAfterSynth = true;
                Logger.logDebug("dbg---,先合成  ");
                synthesize();
            }
        } else {
            //不可修改的
            String sourceUrl;
            if (produce != null) {
                String id = produce != null ? produce.getId() : null;
                if (!TextUtils.isEmpty((id))) {
                    Logger.logDebug("dbg--- 草稿箱过来的数据 ");
                    // A draft opened unchanged: pageType 0 closes without a request, and pageType
                    // 1 resaves it with its source_url so the update callback opens payment.
                    if (pageType == 0) {
                        finish();
                    } else if (produce != null) {
                        sourceUrl = produce.getSource_url();
                        if (sourceUrl != null) updateProduce(sourceUrl);
                    }
                } else {
                    Logger.logDebug("dbg--- 成品模板过来 ");
                    // A produce without an id is created from its source_url; a null source_url
                    // throws.
                    String source_url = produce != null ? produce.getSource_url() : null;
                    if (source_url == null) {
                        throw new NullPointerException();
                    }
                    createProduce(source_url);// 成品模板过来的播放地址
                }


            }


        }


    }

    public final void stopPlayback() {
        // Pauses rather than stops and leaves the progress timer running. Clearing paused makes
        // the next play click restart from 0 instead of resuming.
        if (player != null)
            player.pause();
        ((ImageView) findViewCached(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);
        playing = false;
        paused = false;
    }


    public final void resetSynth() {
        // Called before any mix setting changes, so the next play or save uploads again instead of
        // reusing synthUrl.
        synthesized = true;
        stopPlayback();
    }

    public final void createProduce(String audioUrl) {


        // Null produce fields are sent as empty strings. With a null produce or an empty audioUrl,
        // no request is made.
        if (produce != null) {
            String announcerId;

            if (produce.getAnnouncer_id() != null) {
                announcerId = produce.getAnnouncer_id();
            } else {
                announcerId = "";
            }


            String bgmId;

            if (produce.getBgm_id() != null) {
                bgmId = produce.getBgm_id();
            } else {
                bgmId = "";
            }


            String words;

            if (produce.getWords() != null) {
                words = produce.getWords();
            } else {
                words = "";
            }

            String title;

            if (produce.getTitle() != null) {
                title = produce.getTitle();
            } else {
                title = "";
            }

            if (TextUtils.isEmpty(audioUrl)) {
                return;
            }


            RequestHelper.INSTANCE.request(App.Companion.getXtmService().addUserProduce(announcerId, bgmId, words, title, audioUrl), new BaseObserver<UserProduceBean>(NewEffectActivity.this, false, false) {
                @Override
                public void onError(@Nullable Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onNext(@NotNull Response<UserProduceBean> t) {
                    super.onNext(t);
                    // ErrorMsg is shown for every response, success included.
                    ToastUtils.show(t.ErrorMsg);
                    // On success, REFRESH_COIN is posted before the page closes or payment opens;
                    // updateProduce does the same.
                    if (t.Status == 200) {
                        //刷新云豆
                        EventBus.getDefault().post(CmdEvent.REFRESH_COIN);

                        if (pageType == 0) {
                            NewEffectActivity.this.finish();
                        } else {
                            userProduce = t.Result;
                            userProduce.setAnnouncer_name(produce != null ? produce.getAnnouncer_name() : null);


                            // saveStep 1 makes later back clicks close without asking and later
                            // right-title clicks go straight to payment with this userProduce.
                            saveStep = 1;
                            PaymentOrderActivity.Companion.start(NewEffectActivity.this, userProduce);

                        }


                    }
                }
            }, 0);

        }


    }


    @Override
    public void onLoginEnd() {
        // Shows a play-error toast and resets the play flags, the icon and the progress timer.
        toast("播放出错");

        playing = false;
        paused = false;
        ((ImageView) findViewCached(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);
        timer.cancel();
    }

    @Override
    public void onLoginStart() {
        // Clears the play flags and cancels progress updates, so the next click restarts rather
        // than resumes.
        playing = false;
        paused = false;
        ((ImageView) findViewCached(ViewIds.imgPlay)).setImageResource(R.mipmap.icon_yinpinbofang);
        timer.cancel();
    }

    @Override
    public void onLoginResult(@Nullable SimpleExoPlayer exoPlayer) {

        // Called with the playing track's SimpleExoPlayer; the duration and the current position are
        // read from it.
        this.timer = new Timer();
        //每100毫秒刷新一次播放进度
        TimerTask task = new TimerTask() {
            // Runs on the Timer's own thread every 100 ms, and only the time text is posted to the
            // UI thread. The position is read again from the same exoPlayer on every tick.
            @Override
            public void run() {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    SeekBar seekbar = (MySeekBar) findViewCached(ViewIds.seekbar);
                    // getDuration is in milliseconds and is cast to int, so the seek bar's max and
                    // progress are milliseconds; a 95-second track gives max 95000.
                    Integer duration = exoPlayer != null ? (int) exoPlayer.getDuration() : null;
                    if (duration != null) {
                        seekbar.setMax(duration);

                        ((MySeekBar) findViewCached(ViewIds.seekbar)).setProgress((int) exoPlayer.getCurrentPosition());

                        runOnUiThread(() -> {
                            TextView txtTimeStart = (TextView) findViewCached(ViewIds.txtTimeStart);
                            txtTimeStart.setText(DateUtil.formatDuration(exoPlayer.getCurrentPosition()));
                        });


                        return;


                    } else {
                        throw new NullPointerException();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        // Ticks start at once and repeat every 100 ms until the timer is cancelled by onPause, a
        // play click, onLoginStart or onLoginEnd.
        this.timer.schedule(task, 0L, 100L);

        // The total duration is set once, when the callback runs; only the elapsed time text
        // changes on each tick.
        TextView txtDuration = (TextView) findViewCached(ViewIds.txtDuration);
        txtDuration.setText(exoPlayer != null ? DateUtil.formatDuration(exoPlayer.getDuration()) : null);
    }

    /**
     * Updates an existing produce. Null fields are sent as empty strings, as in createProduce.
     */
    public final void updateProduce(String audioUrl) {
        String id;
        String announcerId;
        String bgmId;
        String words;
        String title;
        String status;


        if (produce != null) {
            // Unlike createProduce, the produce's status is sent too, and the id selects the
            // record to update.
            id = produce.getId() != null ? produce.getId() : "";
            announcerId = produce.getAnnouncer_id() != null ? produce.getAnnouncer_id() : "";
            bgmId = produce.getBgm_id() != null ? produce.getBgm_id() : "";
            words = produce.getWords() != null ? produce.getWords() : "";
            title = produce.getTitle() != null ? produce.getTitle() : "";
            status = produce.getStatus() != null ? produce.getStatus() : "";
        } else {
            id = "";
            announcerId = "";
            bgmId = "";
            words = "";
            title = "";
            status = "";
        }


        RequestHelper.INSTANCE.request(App.Companion.getXtmService().updateUserProduce(id, announcerId, bgmId, words, title, audioUrl, status), new BaseObserver<UpdateUserBean>(NewEffectActivity.this, false, true) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(@NotNull Response<UpdateUserBean> t) {
                super.onNext(t);
                // As in createProduce, pageType 0 (the back path) closes the page and pageType 1
                // opens payment. A non-200 status does nothing here.
                if (t.Status == 200) {
                    //刷新云豆
                    EventBus.getDefault().post(CmdEvent.REFRESH_COIN);

                    if (pageType == 0) {
                        NewEffectActivity.this.finish();
                        return;
                    }
                    userProduce = t.Result.getData();
                    userProduce.setAnnouncer_name(produce != null ? produce.getAnnouncer_name() : null);

                    saveStep = 1;
                    PaymentOrderActivity.Companion.start(NewEffectActivity.this, userProduce);
                }
            }
        }, 0);
    }

    @Nullable
    public View findViewCached(int id) {
        // A found view is returned from the map on later calls. A null result is stored too, but
        // get then returns null, so the next call searches again.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View found = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), found);
            return found;
        }
        return view;
    }

    public static final class Launcher {
        public Launcher() {
        }

        public final void start(@NotNull Context context, @NotNull ProduceBean produce) {
            // The produce is stored under "data", the key onCreate reads it back from.
            Bundle b = new Bundle();
            b.putSerializable("data", produce);
            ActivityNavigator.start(context, NewEffectActivity.class, false, b);
        }
    }
}
