/*
 * Signs in as a new server user in each setUp and drives MyCreationActivity, DraftBoxActivity,
 * DubbingDetailsActivity and PlayService under Robolectric. save() creates produces through the
 * app's own RxJava services, blocking on the first result, so the test and the app share the token
 * saved in setUp. The tests open screens, tap rows found with row(), and wait through
 * AppDriver.runUntil until views, dialogs or serverList() reflect the change; pause() spaces
 * repeated taps past the screens' double-tap guard. The last tests cover returning home after a
 * payment and PlayService's playback, notification actions and audio focus.
 */
package com.melrovex.calculator.stall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.AppDriver;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.DraftBoxBean;
import com.melrovex.calculator.stall.bean.ProduceBean;
import com.melrovex.calculator.stall.bean.UserProduceBean;
import com.melrovex.calculator.stall.notification.PlayService;
import com.melrovex.calculator.stall.ui.activity.HomeUI;
import com.melrovex.calculator.stall.ui.activity.mine.DraftBoxActivity;
import com.melrovex.calculator.stall.ui.activity.mine.DubbingDetailsActivity;
import com.melrovex.calculator.stall.ui.activity.mine.MyCreationActivity;
import com.melrovex.calculator.stall.util.MySeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

import app.player.PlayerNotification;
import app.resid.AppConstant;
import app.resid.UserInfoModel;

/** The user's works and drafts, their details, export and background playback. */
@RunWith(RobolectricTestRunner.class)
public class MyWorksTest {
    /** A WAV that the server stand-in serves (one of its music files). */
    private static final String AUDIO = AppConstant.ApiConfig.BASE_URL + "/files/bgm_4.wav";
    /**
     * 19 characters long, which sets the price checked in the drafts test.
     */
    private static final String WORDS = "新鲜水果大促销，苹果香蕉一律五元一斤！";
    /**
     * Counts setUp runs in this JVM; together with nanoTime it makes each device id, and so each
     * server user, distinct, so no test sees another test's works.
     */
    private static int devices;

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDriver.server();
        AppDriver.grantStartPermissions();
        String device = "works-" + System.nanoTime() + "-" + (++devices);
        // A new device id yields a new token; saving it and setting the login flag makes every
        // later app call act as this signed-in user.
        UserInfoModel.saveAccessToken(App.Companion.getXtmLoginService().getToken(device, "1")
                .toBlocking().first().Result.access_token);
        UserInfoModel.setLoginState(true);
    }

    /** Saves a draft through the app's API; a paid one becomes a work. Returns its id. */
    private String save(String title, boolean paid) {
        // Every produce shares WORDS and AUDIO, and only the title differs between saves.
        UserProduceBean p = App.Companion.getXtmService().addUserProduce("1", "1", WORDS, title, AUDIO)
                .toBlocking().first().Result;
        // markWorkPaid changes only the server; screens opened afterwards load the produce as a
        // work.
        if (paid) AppDriver.server().markWorkPaid(p.id);
        return p.id;
    }

    private List<DraftBoxBean.DataBean> serverList(int pType) {
        // Page 0 with 20 rows; in these tests pType 1 returns the works, in the order the screens
        // show them.
        return App.Companion.getXtmService().getUserProduceList(pType, 0, 20).toBlocking().first().Result.data;
    }

    private Activity open(Runnable start) {
        start.run();
        // Builds the activity the runnable started, and fails if it started none.
        Activity a = AppDriver.followNextActivity();
        assertNotNull(a);
        return a;
    }

    /** The view of a row of the screen's list, once the row is laid out. */
    private View row(Activity a, int position, int id) {
        RecyclerView list = a.findViewById(R.id.rv_list);
        // RecyclerView creates holders only after layout passes, so the holder at position is
        // polled until it exists. An id of 0 returns the whole row instead of a child.
        assertTrue(AppDriver.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 10000));
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    /** Waits out the screens' guard against double taps on one button. */
    private static void pause() {
        AppDriver.runUntil(() -> false, 1100);
    }

    @Test
    public void aSavedWorkIsListedAndAuditionPlaysItOnceThenStops() {
        // The unpaid save stays a draft, so the works list holds only the paid one: a single row
        // carrying the second title.
        save("草稿一", false);
        save("水果促销", true);
        MyCreationActivity works = (MyCreationActivity) open(() -> MyCreationActivity.launcher.start(app, 0));
        assertEquals("水果促销", ((TextView) row(works, 0, R.id.txtName)).getText().toString());
        assertEquals(1, works.adapter.getData().size());

        View audition = row(works, 0, R.id.txtAudition);
        audition.performClick();
        // The audition tap loads AUDIO into the screen's audioPlayer and must play with repeat
        // off; the immediate second tap stops it.
        assertEquals(AUDIO, works.audioPlayer.sourceUrl);
        assertTrue(AppDriver.runUntil(() -> works.audioPlayer.player.getPlaybackState() == 3, 10000));
        assertEquals(0, works.audioPlayer.player.getRepeatMode());
        audition.performClick();   // at once: under Robolectric the short audio ends within a few looper steps
        assertEquals(1, works.audioPlayer.player.getPlaybackState());

        // pause() lets the loop button through the double-tap guard; loop playback differs from
        // audition only in its repeat mode.
        pause();
        row(works, 0, R.id.txtLoop).performClick();
        assertTrue(AppDriver.runUntil(() -> works.audioPlayer.player.getPlaybackState() == 3, 10000));
        assertEquals(1, works.audioPlayer.player.getRepeatMode());
    }

    @Test
    public void worksPageWithoutDoubledRowsAndReloadFromPageOneOnResume() {
        // 21 works is one more than a page of 20. The list shows the newest first, so page one
        // holds 作品21 down to 作品2 and the second page adds 作品1 as row 20.
        for (int k = 1; k <= 21; k++) save("作品" + k, true);
        // Built directly instead of through open(), so the controller can pause and resume this
        // same instance later.
        ActivityController<MyCreationActivity> screen = Robolectric.buildActivity(MyCreationActivity.class).setup().visible();
        MyCreationActivity works = screen.get();
        assertTrue(AppDriver.runUntil(() -> works.adapter.getData().size() == 20, 10000));
        ((RecyclerView) works.findViewById(R.id.rv_list)).scrollToPosition(20);
        assertTrue(AppDriver.runUntil(() -> works.adapter.getData().size() == 21, 10000));
        assertEquals("作品1", works.adapter.getData().get(20).title);

        // After resume, a size of 21 with 作品21 still first shows that the reload from page one
        // replaced the rows instead of appending them.
        screen.pause().resume();
        AppDriver.runUntil(() -> false, 1500);
        assertEquals(21, works.adapter.getData().size());
        assertEquals("作品21", works.adapter.getData().get(0).title);
    }

    @Test
    public void renameAndDeleteChangeTheServersListAndCancelKeepsTheWork() {
        // Newest first: 删掉的 becomes row 0 and 旧名字 row 1.
        save("旧名字", true);
        save("删掉的", true);
        MyCreationActivity works = (MyCreationActivity) open(() -> MyCreationActivity.launcher.start(app, 0));
        // imgMore reveals a row's layStatus actions; row 1's menu is then opened to rename it.
        row(works, 0, R.id.imgMore).performClick();
        assertEquals(View.VISIBLE, row(works, 0, R.id.layStatus).getVisibility());

        row(works, 1, R.id.imgMore).performClick();
        row(works, 1, R.id.txtModify).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edtName)).setText("留下的");
        rename.findViewById(R.id.txtOk).performClick();
        // The rename is checked on the server, where the renamed work is still second.
        assertTrue(AppDriver.runUntil(() -> "留下的".equals(serverList(1).get(1).title), 10000));

        pause();
        row(works, 0, R.id.txtDelete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.txtCancel).performClick();
        // After cancelling, both works must still be on the server 1 s later.
        AppDriver.runUntil(() -> false, 1000);
        assertEquals(2, serverList(1).size());

        pause();
        row(works, 0, R.id.txtDelete).performClick();
        // Confirming deletes row 0 both on the server and in the adapter, leaving the renamed work
        // as the only row.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOk).performClick();
        assertTrue(AppDriver.runUntil(() -> serverList(1).size() == 1 && works.adapter.getData().size() == 1, 10000));
        assertEquals("留下的", serverList(1).get(0).title);
        assertEquals("留下的", works.adapter.getData().get(0).title);
    }

    @Test
    public void aDraftsDetailsLeadToPaymentWithItsPriceAndToEditing() {
        save("草稿", false);
        DraftBoxActivity drafts = (DraftBoxActivity) open(() -> DraftBoxActivity.Companion.start(app));
        // getLoading turning false means the first page has been answered before any row is
        // polled.
        assertTrue(AppDriver.runUntil(() -> !drafts.getLoading(), 5000));
        // txtEdit starts editing with the draft as a ProduceBean under "data"; only the intent is
        // inspected, nothing is built.
        row(drafts, 0, R.id.txtEdit).performClick();
        Intent editDraft = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WORDS, ((ProduceBean) editDraft.getExtras().getSerializable("data")).words);
        // Tapping the row itself opens DubbingDetailsActivity, which shows the words in
        // edtStencil.
        row(drafts, 0, 0).performClick();
        DubbingDetailsActivity details = (DubbingDetailsActivity) AppDriver.followNextActivity();
        assertEquals(WORDS, ((TextView) details.findViewById(R.id.edtStencil)).getText().toString());

        details.findViewById(R.id.txtXz).performClick();
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The payment screen is checked by class name only; its order travels as a UserProduceBean
        // under "data".
        assertEquals("com.melrovex.calculator.stall.ui.activity.Audio.PaymentOrderActivity", pay.getComponent().getClassName());
        UserProduceBean order = (UserProduceBean) pay.getExtras().getSerializable("data");
        int words = WORDS.length();
        assertEquals(words, order.words_num);
        // The order follows this rule: 10 coins plus one for each ten characters started, and ten
        // money units per coin. WORDS has 19 characters, so need_coins = 10 + (19 + 9) / 10 = 12
        // and need_money = 120.
        assertEquals(10 + (words + 9) / 10, order.need_coins);
        assertEquals(order.need_coins * 10, order.need_money);

        // txtRightTitle opens editing with the draft's own title in the ProduceBean.
        details.findViewById(R.id.txtRightTitle).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("草稿", ((ProduceBean) edit.getExtras().getSerializable("data")).title);
    }

    @Test
    public void aPaidWorksExportSavesItsAudioAndCountsTheDownload() {
        String id = save("出口", true);
        MyCreationActivity works = (MyCreationActivity) open(() -> MyCreationActivity.launcher.start(app, 0));
        row(works, 0, R.id.layExport).performClick();
        // Choosing txtPhone saves the audio to the device; the wait ends when the latest dialog is
        // a showing one with txtOpen.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtPhone).performClick();
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtOpen) != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog saved = ShadowDialog.getLatestDialog();
        // The dialog shows a display form of the path; the row's localPath in the adapter is the
        // file actually written.
        assertEquals("安卓/data/tmp/出口.mp3", ((TextView) saved.findViewById(R.id.txtContent)).getText().toString());
        File file = new File(works.adapter.getData().get(0).localPath);
        // 44 bytes is the size of a canonical WAV header, so a longer file contains audio data.
        assertTrue(file.length() > 44);
        // The download count on the server is updated asynchronously, hence the wait for exactly
        // one.
        assertTrue(AppDriver.runUntil(() -> AppDriver.server().downloads(id) == 1, 5000));
    }

    @Test
    public void aPaidWorksDetailsPlayWithTheSeekbarFollowingUntilTheScreenGoes() {
        save("详情", true);
        MyCreationActivity works = (MyCreationActivity) open(() -> MyCreationActivity.launcher.start(app, 0));
        row(works, 0, 0).performClick();
        // The row tap only queues DubbingDetailsActivity; building it here keeps the controller
        // for the lifecycle steps below.
        ActivityController<DubbingDetailsActivity> screen = Robolectric.buildActivity(DubbingDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        DubbingDetailsActivity details = screen.get();
        MySeekBar seek = details.findViewById(R.id.seekbar);
        details.findViewById(R.id.rlyPlay).performClick();
        // The work's 3 s of audio: the seekbar takes its length and follows its position.
        assertTrue(AppDriver.runUntil(() -> seek.getMax() == 3000 && seek.getProgress() > 0, 10000));

        // After destroy the screen's Timer must be cancelled. Timer.schedule throws
        // IllegalStateException on a cancelled timer, so reaching the AssertionError means the
        // timer is still alive.
        screen.pause().stop().destroy();
        try {
            details.getTimer().schedule(new java.util.TimerTask() {
                public void run() {
                }
            }, 0);
            throw new AssertionError("the timer runs on after the screen is gone");
        } catch (IllegalStateException cancelled) {
            // the timer was stopped
        }
    }

    @Test
    public void backAfterAPaymentReturnsToTheMineTab() {
        // HomeUI is built first so the works screen can be launched from it with 1. Back must
        // finish only the works screen and leave home on pager item 1.
        HomeUI home = Robolectric.buildActivity(HomeUI.class).setup().visible().get();
        MyCreationActivity works = (MyCreationActivity) open(() -> MyCreationActivity.launcher.start(home, 1));
        works.findViewById(R.id.imgBack).performClick();
        assertTrue(works.isFinishing());
        assertFalse(home.isFinishing());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        // Clears whatever intents back or the launch left queued.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void playServicePlaysWithItsNotificationWhoseButtonPausesAndResumes() throws Exception {
        // ShadowMediaPlayer needs media info for a source before it can prepare it; this registers
        // 3000 ms of duration for AUDIO.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(3000, 0));
        save("后台播放", true);
        DraftBoxBean.DataBean bean = serverList(1).get(0);
        // The TYPE_PRE intent carrying the work under "data", given as start id 1, begins
        // playback; the wait ends when isPlaying turns true.
        ServiceController<PlayService> c = Robolectric.buildService(PlayService.class,
                new Intent(app, PlayService.class).setAction("TYPE_PRE").putExtra("data", bean)).create().startCommand(0, 1);
        PlayService service = c.get();
        assertTrue(AppDriver.runUntil(service::isPlaying, 5000));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Playback runs in the foreground with a notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // The notification's TYPE_START_PAUSE action with request code 3 toggles playback: the
        // first send pauses, and notification 273 is still posted while paused; the second
        // resumes.
        PlayerNotification.getInstance().createActionIntent(app, "TYPE_START_PAUSE", 3).send();
        assertTrue(AppDriver.runUntil(service::isPaused, 5000));
        assertFalse(service.mediaPlayer.isPlaying());
        assertNotNull(shadowOf(nm).getNotification(273));
        PlayerNotification.getInstance().createActionIntent(app, "TYPE_START_PAUSE", 3).send();
        assertTrue(AppDriver.runUntil(service::isPlaying, 5000));

        // Playing asked for audio focus: a short loss pauses, the gain resumes.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        // The listener is called directly and acts synchronously, so the state is checked without
        // waiting.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(service.isPaused());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.isPlaying());

        // Delivered as start command 2, the same action ends with the service stopping itself and
        // going idle.
        c.withIntent(new Intent(app, PlayService.class).setAction("TYPE_START_PAUSE")).startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(service.isIdle());
    }
}
