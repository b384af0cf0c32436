/*
 * Drives the making of a dubbed work end to end under Robolectric. HomeUI's add button opens
 * AudioProductionActivity, where the text, voice, music and speed are chosen and synthesis writes
 * 16-bit PCM to output-0.pcm under AppConfig.audioDir. Next then opens NewEffectActivity, which
 * has the server mix voice, music and a delay into a file at synthUrl, and then saves the work as
 * a draft or sends it to payment. Views are tapped through a helper that resets ClickUtils and
 * idles the looper, and dialogs are found by a view id they hold. Results are checked in started
 * intents, byte counts of PCM and mixes, and the draft list read straight from StubServer with the
 * user's token.
 */
package com.melrovex.calculator.stall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.AppDriver;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.ProduceBean;
import com.melrovex.calculator.stall.bean.UserProduceBean;
import com.melrovex.calculator.stall.ui.activity.HomeUI;
import com.melrovex.calculator.stall.ui.activity.WelcomeActvity;
import com.melrovex.calculator.stall.ui.activity.Audio.AudioProductionActivity;
import com.melrovex.calculator.stall.ui.activity.Audio.NewEffectActivity;
import com.melrovex.calculator.stall.ui.activity.Audio.PaymentOrderActivity;
import com.melrovex.calculator.stall.ui.adapter.BgMusicListAdapter;
import com.melrovex.calculator.stall.ui.adapter.CategoryListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.login2.LoginDialog;
import app.player.config.AppConfig;
import app.resid.UserInfoModel;
import app.share.ClickUtils;
import app.share.DateUtil;

/** Making a dubbing: AudioProductionActivity and NewEffectActivity against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MakeDubbingTest {

    /** PCM bytes the speech stand-in makes per character at speed level s. */
    private static int bytesPerChar(int s) {
        // The integer division comes before the doubling, so the result is always even, a whole
        // number of 16-bit samples. At level 5 it is 2 * (32000 / 10) = 6400 bytes; at level 6 it
        // is 2 * (32000 / 11) = 2 * 2909 = 5818.
        return 2 * (16000 * 2 / (5 + s));
    }

    @Before
    public void setUp() {
        // Every test begins from an app screen that talks to the server, so the server is up and
        // the launch permissions are granted before each one.
        AppDriver.server();
        AppDriver.grantStartPermissions();
    }

    @Test
    public void aNewWorkWithChosenTextVoiceMusicAndSpeedReachesTheEffectScreenWithItsPcm() {
        AudioProductionActivity p = openProduction();
        assertEquals("欢快小调", text(p, R.id.txtYy));
        // Next with an empty text shows a toast and opens nothing.
        tap(p.findViewById(R.id.txtRightTitle));
        assertEquals("文本内容不能为空", AppDriver.lastToast());

        tap(p.findViewById(R.id.rlyStencil));
        Dialog articles = dialogWith(R.id.txtConfirm);
        // The wait for two rows means the article list has loaded before the second row is ticked;
        // confirming then puts that article in the editor.
        tap(rows(articles, R.id.txtSelect, 2).get(1));
        tap(articles.findViewById(R.id.txtConfirm));
        String article = "服装店清仓甩卖，全场三折起，买一送一，数量有限，先到先得！";
        assertEquals(article, text(p, R.id.edtStencil));
        // The counter shows the text's length over a 500 limit and follows every edit, down to 0
        // when the text is cleared.
        assertEquals(article.length() + "/500", text(p, R.id.txtNum));
        ((EditText) p.findViewById(R.id.edtStencil)).setText("");
        assertEquals("0/500", text(p, R.id.txtNum));
        String typed = "烤红薯，五元一个";
        ((EditText) p.findViewById(R.id.edtStencil)).setText(typed);

        tap(p.findViewById(R.id.layYs));
        Dialog voices = dialogWith(R.id.layBg);
        // The wait for five rows means the voice list has loaded before a category is tapped; the
        // second category then shows three rows.
        rows(voices, R.id.txtUseTemplate, 5);
        RecyclerView strip = voices.findViewById(R.id.rcyView);
        tap(strip.findViewHolderForAdapterPosition(1).itemView);
        // isSelected is read from the adapter's item, so this checks the strip's data, not just
        // how the view looks.
        assertTrue("the tapped category is highlighted", ((CategoryListAdapter) strip.getAdapter()).getData().get(1).isSelected());
        tap(rows(voices, R.id.txtUseTemplate, 3).get(1));
        assertEquals("阿强", text(p, R.id.txtYs));

        tap(p.findViewById(R.id.txtYy));
        Dialog music = dialogWith(R.id.txtOk);
        // the tapped row shows as playing when its music starts (Robolectric's audio ends it at once)
        BgMusicListAdapter songs = (BgMusicListAdapter) ((RecyclerView) music.findViewById(R.id.rv_list)).getAdapter();
        // The flag lives in a one-element array so that the observer can set it, and |= latches
        // it, because a later change notice finds row 2 no longer playing.
        boolean[] shown = {false};
        songs.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown[0] |= songs.getData().get(2).isPlay();
            }
        });
        tap(rows(music, R.id.txtUseTemplate, 4).get(2));
        assertTrue("the playing row is shown", AppDriver.runUntil(() -> shown[0], 10000));
        tap(music.findViewById(R.id.txtOk));

        tap(p.findViewById(R.id.rlySpeed));
        // The fast choice sets the label and the speed level that bytesPerChar(6) assumes below.
        tap(dialogWith(R.id.txtFast).findViewById(R.id.txtFast));
        assertEquals("1.2倍快速", text(p, R.id.txtSpeed));

        File pcm = new File(AppConfig.audioDir + "output-0.pcm");
        // The file is deleted first so that its length afterwards comes only from this synthesis.
        pcm.delete();
        tap(p.findViewById(R.id.txtRightTitle));
        // Synthesis and the start of the next screen happen after a delay, so the queue of started
        // activities is polled for up to 15 seconds.
        Intent next = nextStarted(15000);
        assertEquals(NewEffectActivity.class.getName(), next.getComponent().getClassName());
        ProduceBean bean = (ProduceBean) next.getSerializableExtra("data");
        assertEquals(typed, bean.getWords());
        assertEquals("3", bean.getAnnouncer_id());
        assertEquals("3", bean.getBgm_id());
        assertTrue(bean.getBgm_url().endsWith("/files/bgm_3.wav"));
        // Worked: the 8 characters of typed at 5818 bytes each give 46544 bytes of PCM.
        assertEquals(typed.length() * bytesPerChar(6), pcm.length());
    }

    @Test
    public void playMixesWithTheDelayAndBackSavesADraftUnderTheNewName() throws IOException {
        String words = "烤红薯五元一个";
        NewEffectActivity e = reachEffect(words);
        tap(e.findViewById(R.id.rlyPlay));
        // synthUrl stays empty until the server answers the mix request.
        assertTrue(AppDriver.runUntil(() -> !e.synthUrl.isEmpty(), 10000));
        byte[] plain = fetch(e.synthUrl);
        int voice = words.length() * bytesPerChar(5);
        // Worked: 7 characters at the default speed give 7 * 6400 = 44800 bytes of voice after a
        // 44-byte header.
        assertEquals(44 + voice, plain.length);
        // the time label and the seekbar follow the playback of the mix (1.4 s)
        SeekBar seekbar = e.findViewById(R.id.seekbar);
        // At 32000 bytes a second (16000 samples of 2 bytes), 44800 bytes last 1.4 seconds, so
        // both the label and the seekbar's max are checked against 1400 ms.
        assertTrue(AppDriver.runUntil(() -> DateUtil.formatDuration(1400).equals(text(e, R.id.txtDuration))
                && seekbar.getMax() == 1400, 10000));

        tap(e.findViewById(R.id.rlyLess));
        // The delay cannot go below 0, and two taps on add raise it to 2 seconds.
        assertEquals("不能小于0", AppDriver.lastToast());
        tap(e.findViewById(R.id.rlyAdd));
        tap(e.findViewById(R.id.rlyAdd));
        assertEquals("2", text(e, R.id.txtSeconds));
        String first = e.synthUrl;
        tap(e.findViewById(R.id.rlyPlay));
        // Each mix gets a new URL, so the old one is kept to tell the second answer from the
        // first.
        assertTrue(AppDriver.runUntil(() -> !e.synthUrl.isEmpty() && !e.synthUrl.equals(first), 10000));
        byte[] delayed = fetch(e.synthUrl);
        // A delay of 2 seconds adds 2 * 32000 = 64000 bytes ahead of the voice.
        assertEquals(44 + 2 * 32000 + voice, delayed.length);
        // the music plays under the silence before the voice; the music slider turned up mixes it louder
        short quiet = ByteBuffer.wrap(delayed).order(ByteOrder.LITTLE_ENDIAN).getShort(44 + 2 * 4000);
        assertTrue(quiet != 0);
        String second = e.synthUrl;
        // The drag takes the music slider from its left end to past its right end. At the same
        // point, the new mix's sample comes out five times as large, give or take 0.05 in the
        // ratio.
        drag(e.findViewById(R.id.seekbarBj));
        tap(e.findViewById(R.id.rlyPlay));
        assertTrue(AppDriver.runUntil(() -> !e.synthUrl.isEmpty() && !e.synthUrl.equals(second), 10000));
        short loud = ByteBuffer.wrap(fetch(e.synthUrl)).order(ByteOrder.LITTLE_ENDIAN).getShort(44 + 2 * 4000);
        assertEquals(5.0, (double) loud / quiet, 0.05);

        tap(e.findViewById(R.id.imgBack));
        assertEquals("是否保存至草稿箱？", text(dialogWith(R.id.txtOk), R.id.txtTitle));
        tap(dialogWith(R.id.txtOk).findViewById(R.id.txtOk));
        // Accepting the save prompt opens the name dialog. Cancelling that dialog leaves the
        // screen open and stores no draft on the server.
        tap(dialogWith(R.id.edtName).findViewById(R.id.txtCancel));
        AppDriver.runUntil(() -> false, 500);
        assertFalse(e.isFinishing());
        assertEquals("[]", drafts(UserInfoModel.getToken()));

        tap(e.findViewById(R.id.imgBack));
        tap(dialogWith(R.id.txtOk).findViewById(R.id.txtOk));
        Dialog rename = dialogWith(R.id.edtName);
        ((EditText) rename.findViewById(R.id.edtName)).setText("我的叫卖");
        // Saving under a name closes the screen only after the server holds a draft with that
        // title, the words and the latest synthUrl.
        tap(rename.findViewById(R.id.txtOk));
        assertTrue(AppDriver.runUntil(e::isFinishing, 10000));
        assertEquals("保存成功", AppDriver.lastToast());
        String list = drafts(UserInfoModel.getToken());
        assertTrue(list, list.contains("\"title\":\"我的叫卖\"") && list.contains("\"words\":\"" + words + "\"")
                && list.contains("\"source_url\":\"" + e.synthUrl + "\""));
    }

    @Test
    public void nextAsksASignedOutUserToLogInAndOpensPaymentWithTheSavedWork() throws IOException {
        String words = "新店开业全场八折进店有礼";
        NewEffectActivity e = reachEffect(words);
        // A signed-out user who taps next gets only LoginDialog, with no name dialog behind it.
        tap(e.findViewById(R.id.txtRightTitle));
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog && login.isShowing());
        assertNull(dialogWith(R.id.edtName));
        login.dismiss();

        // signIn stores a new user's token, so the drafts are read with that token.
        AppDriver.signIn();
        String token = UserInfoModel.getToken();
        tap(e.findViewById(R.id.txtRightTitle));
        tap(dialogWith(R.id.edtName).findViewById(R.id.txtOk));
        Intent pay = nextStarted(10000);
        assertEquals(PaymentOrderActivity.class.getName(), pay.getComponent().getClassName());
        UserProduceBean work = (UserProduceBean) pay.getSerializableExtra("data");
        assertEquals(words, work.getWords());
        // In this case, 12 characters give a count of 12, 12 coins and 120 in money.
        assertEquals(12, work.getWords_num());
        assertEquals(12, work.getNeed_coins());
        assertEquals(120, work.getNeed_money());
        // The work sent to payment is already stored as a draft, found by its id.
        assertTrue(drafts(token).contains("\"id\":\"" + work.getId() + "\""));
    }

    @Test
    public void previewSpeaksAndUsesAChanceAndWithNoneLeftNothingIsSynthesized() throws IOException {
        AudioProductionActivity p = openProduction();
        EditText editor = p.findViewById(R.id.edtStencil);
        // a speech error (text of spaces only) clears the progress dialog and goes nowhere
        editor.setText("   ");
        // Text of spaces only makes the synthesis fail; the progress dialog closes and no screen
        // starts.
        tap(p.findViewById(R.id.txtRightTitle));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.runUntil(() -> !progress.isShowing(), 5000));
        assertNull(nextStarted(500));

        String token = UserInfoModel.getToken();
        // Four chances are spent directly on the server before the preview, so the preview's own
        // use brings the count down to 0.
        for (int k = 0; k < 4; k++) fetchWithToken("Stall/Produce/useChance", token);
        String words = "香甜软糯的烤红薯，现烤现卖，热乎乎的，五元一个";
        editor.setText(words);
        tap(p.findViewById(R.id.rlyPlay));
        SeekBar seekbar = p.findViewById(R.id.seekbar);
        // The seekbar counts characters spoken. The preview is paused once it passes 1, and the
        // 600 ms wait lets the pause settle.
        assertTrue(AppDriver.runUntil(() -> seekbar.getProgress() >= 1, 15000));
        tap(p.findViewById(R.id.rlyPlay));                       // pause
        AppDriver.runUntil(() -> false, 600);
        int spoken = seekbar.getProgress();
        assertTrue(spoken < words.length());
        ForegroundColorSpan[] marks = ((Spanned) editor.getText()).getSpans(0, words.length(), ForegroundColorSpan.class);
        // The colour span in the editor ends at the spoken count, so it marks exactly the text
        // read so far.
        assertEquals(spoken, ((Spanned) editor.getText()).getSpanEnd(marks[0]));
        AppDriver.runUntil(() -> false, 1000);
        // A further second of looper time changes nothing while paused.
        assertEquals(spoken, seekbar.getProgress());
        tap(p.findViewById(R.id.rlyPlay));                       // resume
        // After the resume, the used chance shows both in the screen's chanceNum and on the
        // server.
        assertTrue(AppDriver.runUntil(() -> p.chanceNum == 0 && fetchWithToken("Stall/Produce/getChanceInfo", token)
                .contains("\"chance_num\":0"), 15000));

        File pcm = new File(AppConfig.audioDir + "output-0.pcm");
        pcm.delete();
        editor.setText("烤红薯五元");
        tap(p.findViewById(R.id.rlyPlay));
        // With no chances left, play and next each stop with a toast, no activity starts and no
        // PCM file is written.
        assertEquals("今日文字转语音次数已经用完了", AppDriver.lastToast());
        tap(p.findViewById(R.id.txtRightTitle));
        assertEquals("合成次数不够", AppDriver.lastToast());
        assertNull(nextStarted(1000));
        assertFalse(pcm.exists());
    }

    @Test
    public void aTemplateWithItsAudioOpensFilledGoesOnWithoutSynthesisAndCancelOnBackLeavesNoDraft() {
        Activity home = AppDriver.startToHome();
        ProduceBean template = new ProduceBean();
        template.setTitle("服装清仓");
        template.setWords("服装店清仓甩卖，全场三折起！");
        template.setAnnouncer_id("2");
        template.setAnnouncer_name("小宇");
        template.setAnnouncer_speaker_id("1");
        template.setBgm_id("2");
        template.setBgm_title("舒缓和弦");
        // Both URLs are built from the server's base by replacing /v1/ with a files path.
        template.setBgm_url(AppDriver.server().baseUrl().replace("/v1/", "/files/bgm_2.wav"));
        template.setSource_url(AppDriver.server().baseUrl().replace("/v1/", "/files/tpl_2.wav"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", template);
        AudioProductionActivity.Companion.start(home, bundle);
        AudioProductionActivity p = (AudioProductionActivity) AppDriver.followNextActivity();
        assertEquals("服装店清仓甩卖，全场三折起！", text(p, R.id.edtStencil));
        assertEquals("小宇", text(p, R.id.txtYs));
        assertEquals("舒缓和弦", text(p, R.id.txtYy));

        File pcm = new File(AppConfig.audioDir + "output-0.pcm");
        pcm.delete();
        // A template that carries source_url goes on to NewEffectActivity within a second without
        // synthesis. No PCM file appears, and the bean keeps the template's audio URL with
        // isModify false.
        tap(p.findViewById(R.id.txtRightTitle));
        Intent next = nextStarted(1000);
        assertEquals(NewEffectActivity.class.getName(), next.getComponent().getClassName());
        ProduceBean bean = (ProduceBean) next.getSerializableExtra("data");
        assertFalse(bean.isModify());
        assertEquals(template.getSource_url(), bean.getSource_url());
        assertFalse(pcm.exists());

        // The screen is built straight from the captured intent, because nextStarted has already
        // taken it off the queue.
        NewEffectActivity e = Robolectric.buildActivity(NewEffectActivity.class, next).setup().visible().get();
        tap(e.findViewById(R.id.imgBack));
        // Cancel on the save prompt finishes the screen at once and leaves no draft.
        tap(dialogWith(R.id.txtOk).findViewById(R.id.txtCancel));
        assertTrue(e.isFinishing());
        assertEquals("[]", drafts(UserInfoModel.getToken()));
    }

    @Test
    public void anEditedDraftPlayedThenSavedOnBackIsUpdatedInPlaceAndTheScreenCloses() {
        Activity home = AppDriver.startToHome();
        // a stored work without words opens with an empty text
        Bundle empty = new Bundle();
        // A bean with no fields set opens without error and with an empty text.
        empty.putSerializable("data", new ProduceBean());
        AudioProductionActivity.Companion.start(home, empty);
        assertEquals("", text(AppDriver.followNextActivity(), R.id.edtStencil));

        String token = UserInfoModel.getToken();
        ProduceBean draft = new ProduceBean();
        // The draft is created on the server first, so the screen edits a work that already has an
        // id.
        draft.setId(AppDriver.call(App.Companion.getXtmService().addUserProduce("1", "1", "烤红薯五元一个", "红薯", "")).getId());
        draft.setTitle("红薯");
        draft.setWords("烤红薯五元一个");
        draft.setAnnouncer_id("1");
        draft.setAnnouncer_name("小美");
        draft.setAnnouncer_speaker_id("0");
        draft.setBgm_id("1");
        draft.setBgm_url(AppDriver.server().baseUrl().replace("/v1/", "/files/bgm_1.wav"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", draft);
        AudioProductionActivity.Companion.start(home, bundle);
        AudioProductionActivity p = (AudioProductionActivity) AppDriver.followNextActivity();
        // The edit waits until the chance count has arrived.
        assertTrue(AppDriver.runUntil(() -> p.chanceNum > 0, 10000));
        ((EditText) p.findViewById(R.id.edtStencil)).setText("烤红薯六元一个");
        tap(p.findViewById(R.id.txtRightTitle));
        Activity[] next = {null};
        assertTrue(AppDriver.runUntil(() -> (next[0] = AppDriver.followNextActivity()) != null, 15000));
        NewEffectActivity e = (NewEffectActivity) next[0];
        tap(e.findViewById(R.id.rlyPlay));
        assertTrue(AppDriver.runUntil(() -> !e.synthUrl.isEmpty(), 10000));

        tap(e.findViewById(R.id.imgBack));
        tap(dialogWith(R.id.txtOk).findViewById(R.id.txtOk));
        tap(dialogWith(R.id.edtName).findViewById(R.id.txtOk));
        assertTrue(AppDriver.runUntil(e::isFinishing, 10000));
        assertNull("back only saves", nextStarted(500));
        String list = drafts(token);
        // Counting the "id": keys shows that the save updated that draft in place rather than
        // adding a second one.
        assertEquals(list, 1, list.split("\"id\":").length - 1);
        assertTrue(list, list.contains("\"id\":\"" + draft.getId() + "\"") && list.contains("\"words\":\"烤红薯六元一个\"")
                && list.contains("\"source_url\":\"" + e.synthUrl + "\""));
    }

    // ------------------------------------------------------------------ helpers

    /** HomeUI's add button to AudioProductionActivity with the defaults, HomeUI paused and stopped in Android's order. */
    private static AudioProductionActivity openProduction() {
        tap(AppDriver.startToHome().findViewById(R.id.layAdd));
        // HomeUI is paused before the new activity is built and stopped after it, the order
        // Android follows.
        ActivityController<? extends Activity> home = AppDriver.followed.pause();
        AudioProductionActivity p = (AudioProductionActivity) AppDriver.followNextActivity();
        home.stop();
        // The screen is ready once the default voice name is shown and the chance count has
        // loaded.
        assertTrue(AppDriver.runUntil(() -> "小美".equals(text(p, R.id.txtYs)) && p.chanceNum > 0, 10000));
        return p;
    }

    /** Types the words into a new work and goes on with "下一步" to NewEffectActivity. */
    private static NewEffectActivity reachEffect(String words) {
        AudioProductionActivity p = openProduction();
        ((EditText) p.findViewById(R.id.edtStencil)).setText(words);
        tap(p.findViewById(R.id.txtRightTitle));
        Activity[] next = {null};
        assertTrue(AppDriver.runUntil(() -> (next[0] = AppDriver.followNextActivity()) != null, 15000));
        return (NewEffectActivity) next[0];
    }

    /** A user's tap, a second or more after the one before. */
    private static void tap(View v) {
        assertNotNull(v);
        // Resetting lastClickId stops ClickUtils from treating the tap as a repeat of the last
        // one; idle then runs the work the click posted.
        ClickUtils.lastClickId = -1;
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drawn across the slider from its left end to its right end. */
    private static void drag(View bar) {
        // The finger starts at x = 1 and ends 10 px past the right edge, so the thumb reaches the
        // maximum whatever the padding.
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, bar.getWidth() + 10, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, bar.getWidth() + 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The newest showing dialog that holds a view with this id, or null. */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The search runs from the newest dialog down and skips dismissed ones, so with dialogs
        // stacked, the top one that holds the id wins.
        for (int k = shown.size() - 1; k >= 0; k--) {
            if (shown.get(k).isShowing() && shown.get(k).findViewById(id) != null) return shown.get(k);
        }
        return null;
    }

    /** Waits until the dialog's list shows n rows, and returns their views with this id. */
    private static List<View> rows(Dialog d, int id, int n) {
        assertNotNull(d);
        List<View> found = new ArrayList<>();
        assertTrue(AppDriver.runUntil(() -> {
            found.clear();
            // The list is rebuilt on each poll and must match n exactly, so a list that grows past
            // n fails the wait.
            collect(d.getWindow().getDecorView(), id, found);
            return found.size() == n;
        }, 10000));
        return found;
    }

    private static void collect(View v, int id, List<View> out) {
        // Only views that are shown count, so rows inside hidden parents are left out.
        if (v.getId() == id && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) collect(((ViewGroup) v).getChildAt(k), id, out);
        }
    }

    /** The next activity the app asked to start within the time, or null. */
    private static Intent nextStarted(long timeoutMs) {
        Intent[] next = {null};
        // The application's queue is read, so starts from any activity are seen; each intent read
        // is taken off the queue.
        AppDriver.runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                timeoutMs);
        return next[0];
    }

    /** The user's drafts on the server, as the JSON of their list. */
    private static String drafts(String token) {
        String reply = fetchWithToken("Stall/Produce/getUserProduceList?p_type=0", token);
        // The data array is cut out from just after "data": (7 characters) to the last ] of the
        // reply.
        return reply.substring(reply.indexOf("\"data\":") + 7, reply.lastIndexOf("]") + 1);
    }

    private static String fetchWithToken(String path, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().baseUrl() + path).openConnection();
            // The token goes in a header named token, so the server answers for that user.
            c.setRequestProperty("token", token);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
