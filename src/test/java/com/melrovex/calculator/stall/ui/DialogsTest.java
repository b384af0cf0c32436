/*
 * Exercises DialogHelper's dialogs, BaseActivity's loading dialog and ClipboardUtils on a bare
 * BaseActivity under Robolectric, taking each new dialog as ShadowDialog's latest and tapping its
 * views by id. The SMS share test waits for the article list to load from StubServer, picks the
 * first row and checks that the SENDTO intent carries that row's content. Other tests check the
 * values the callbacks receive, which taps close a dialog, and which intents or toasts follow.
 * Looper time is run through AppDriver.runUntil wherever a dialog loads or closes after a delay.
 */
package com.melrovex.calculator.stall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovex.calculator.stall.AppDriver;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.DraftBoxBean;
import com.melrovex.calculator.stall.ui.adapter.ArticleListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.share.ClipboardUtils;
import app.share.DialogHelper;
import app.share.ShareSmsHelper;

/** DialogHelper's dialogs that no screen opens yet, each opened on a screen and tapped as a user would. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final DialogHelper helper = DialogHelper.INSTANCE;
    private BaseActivity screen;

    @Before
    public void setUp() {
        // StubServer is started before the screen exists because the article list in the share
        // test is fetched from it.
        AppDriver.server();
        // A plain BaseActivity serves only as the window and Context that hosts the dialogs.
        screen = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();
    }

    private static Dialog latest() {
        // This is the dialog most recently shown, so each test reads it right after the call that
        // opens the dialog under test, before any other dialog can appear.
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void shareDialogsSendThePickedArticleBySmsAndReportThePhotoTargets() {
        helper.showSmsShareDialog(screen, false);
        Dialog sms = latest();
        tap(sms, R.id.linearPureText);
        Dialog list = latest();
        // The tap opens a second dialog, the article list, and assertNotSame proves that the
        // latest dialog has changed.
        assertNotSame(sms, list);
        RecyclerView articles = list.findViewById(R.id.recyclerView_Title);
        // The rows are bound only after the server answers, so the looper is run until at least
        // one row exists.
        assertTrue(AppDriver.runUntil(() -> articles.getChildCount() > 0, 10000));
        articles.getChildAt(0).findViewById(R.id.txtSelect).performClick();
        // The expected body is read from the adapter's first item, so the test does not depend on
        // the server's article text.
        String content = ((ArticleListAdapter) articles.getAdapter()).getData().get(0).getContent();
        tap(list, R.id.txtConfirm);
        assertFalse(list.isShowing());
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // The data is the bare smsto: scheme with no recipient number; only the body is filled in.
        assertEquals("smsto:", sent.getDataString());
        assertEquals(content, sent.getStringExtra("sms_body"));

        List<Integer> targets = new ArrayList<>();
        helper.showSharePhotoDialog(screen, new ShareSmsHelper() {
            @Override
            public void onStartShare(int target) {
                targets.add(target);
            }
        });
        Dialog photo = latest();
        tap(photo, R.id.linearQQ);
        tap(photo, R.id.linearWX);
        tap(photo, R.id.linearPyq);
        // Each target reports its own code, 1, 2 and 3 in the order tapped, all through the one
        // ShareSmsHelper.
        assertEquals(Arrays.asList(1, 2, 3), targets);
        // A tap on the root leaves the dialog showing at first; it closes only after a delay,
        // which runUntil lets pass.
        tap(photo, R.id.rootView);
        assertTrue(photo.isShowing());
        assertTrue(AppDriver.runUntil(() -> !photo.isShowing(), 5000));
    }

    @Test
    public void choiceDialogsReportTheTappedChoice() {
        List<Object> got = new ArrayList<>();
        // A new dialog is opened for each id. Each tap reports that button's label and closes the
        // dialog, so the five labels arrive in the order of this array.
        int[] speeds = {R.id.btnSpeedN, R.id.btnSpeed1_1, R.id.btnSpeed1_2, R.id.btnSpeed1_5, R.id.btnSpeedL};
        for (int id : speeds) {
            helper.showSelectMusicSpeedDialog(screen, got::add);
            Dialog dialog = latest();
            tap(dialog, id);
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList("最慢", "较慢", "正常", "较快", "最快"), got);
        got.clear();
        // The second speed dialog uses the same btnSpeedN id and reports the same first label.
        helper.showSpeedSelectDialog(screen, got::add);
        tap(latest(), R.id.btnSpeedN);
        assertEquals(Arrays.asList("最慢"), got);

        got.clear();
        helper.showSelectChannelDialog(screen, got::add);
        // Confirming with no row tapped reports 0. Tapping the SMS row shows only its check mark,
        // and the confirm that follows reports 1.
        tap(latest(), R.id.btnConfirm);
        helper.showSelectChannelDialog(screen, got::add);
        Dialog channel = latest();
        tap(channel, R.id.lnrSms);
        assertEquals(View.VISIBLE, channel.findViewById(R.id.imgCheckSms).getVisibility());
        assertEquals(View.GONE, channel.findViewById(R.id.imgCheckVideo).getVisibility());
        tap(channel, R.id.btnConfirm);
        assertFalse(channel.isShowing());
        assertEquals(Arrays.asList(0, 1), got);
    }

    @Test
    public void nameAndConfirmDialogsPassTheTextOnAndDialogViewRunsTheCallersListeners() {
        List<String> got = new ArrayList<>();
        helper.showInputVideoNameDialog(screen, (name, state) -> got.add(name + "/" + state));
        Dialog input = latest();
        // With the name still empty, confirm only shows a toast and the dialog stays open; once a
        // name is set, the callback receives it with state 1.
        tap(input, R.id.txtConfirm);
        assertEquals("请输入作品名称", AppDriver.lastToast());
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.edtName)).setText("开业大吉");
        tap(input, R.id.txtConfirm);
        assertFalse(input.isShowing());

        // The confirm dialog builds its tip from the passed name and reports that name with state
        // 0, so the two callbacks can be told apart by state.
        helper.showCommonConfirmDialog(screen, "店庆广告", (name, state) -> got.add(name + "/" + state));
        Dialog confirm = latest();
        assertEquals("已有视频作品“店庆广告”，直接追加至该作品？",
                ((TextView) confirm.findViewById(R.id.txtDialogTip)).getText().toString());
        tap(confirm, R.id.txtConfirm);
        assertFalse(confirm.isShowing());
        assertEquals(Arrays.asList("开业大吉/1", "店庆广告/0"), got);

        got.clear();
        // The given layout is inflated into DialogView's content layout as its only child, which
        // the next assertion counts.
        DialogHelper.CustomDialog dialog = new DialogHelper.CustomDialog(screen, R.layout.layout_dialog_view, 0.5);
        DialogHelper.DialogView view = new DialogHelper.DialogView(dialog, screen, R.layout.dialog_success_tips);
        assertEquals(1, view.getContentLay().getChildCount());
        // Each of the confirm and cancel texts closes the dialog after running its listener, so
        // the dialog is shown again before each click; setConfirmAction later replaces the confirm
        // listener.
        view.setListener(v -> got.add("confirm"), v -> got.add("cancel"));
        dialog.show();
        view.getConfirmText().performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        view.getCancelText().performClick();
        assertFalse(dialog.isShowing());
        view.setConfirmAction(v -> got.add("action"));
        dialog.show();
        view.getConfirmText().performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("confirm", "cancel", "action"), got);
    }

    @Test
    public void theLoadingDialogAndTheCopyTipShowAndClose() {
        // showDialog puts the message in a progress dialog, and dismissDialog closes that same
        // instance.
        screen.showDialog("保存中");
        Dialog progress = latest();
        assertTrue(progress.isShowing());
        assertEquals("保存中", ((TextView) progress.findViewById(R.id.tvMsg)).getText().toString());
        screen.dismissDialog();
        assertFalse(progress.isShowing());

        // copyToClipboard writes the text as the primary clip and then shows a tip dialog, which
        // becomes the latest dialog.
        new ClipboardUtils(screen, "新鲜水果大促销").copyToClipboard();
        ClipboardManager clipboard = screen.getSystemService(ClipboardManager.class);
        assertEquals("新鲜水果大促销", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Dialog tip = latest();
        assertEquals("复制成功", ((TextView) tip.findViewById(R.id.txtContent)).getText().toString());
        // The tip is still showing after 400 ms of looper time and closes by itself within 5
        // seconds.
        assertFalse("the tip stays a moment", AppDriver.runUntil(() -> !tip.isShowing(), 400));
        assertTrue(AppDriver.runUntil(() -> !tip.isShowing(), 5000));
    }

    @Test
    public void theDownloadCompletedDialogPlaysTheLocalFileOrSaysWhereItLies() throws Exception {
        DraftBoxBean.DataBean work = new DraftBoxBean.DataBean();
        // No file is ever written at localPath; only the URI built from it is checked.
        work.localPath = new File(screen.getFilesDir(), "开业大吉.mp3").getPath();
        work.destination_file_path = "/elsewhere/开业大吉.mp3";
        Uri file = Uri.fromFile(new File(work.localPath));

        helper.showDownloadCompletedDialog(screen, work.localPath, "", work);
        Dialog dialog = latest();
        assertEquals("下载路径为： " + work.localPath,
                ((TextView) dialog.findViewById(R.id.txtContent)).getText().toString());
        // With no activity able to view the file, play closes the dialog and shows the path toast
        // instead of starting anything.
        tap(dialog, R.id.txtPlay);
        assertFalse(dialog.isShowing());
        assertEquals("请前往文件->手机存储->New->media_export打开", AppDriver.lastToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ComponentName player = new ComponentName("player.app", "player.app.Play");
        IntentFilter playsAudio = new IntentFilter(Intent.ACTION_VIEW);
        playsAudio.addCategory(Intent.CATEGORY_DEFAULT);
        playsAudio.addDataScheme("file");
        playsAudio.addDataType("audio/*");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(player, playsAudio);
        helper.showDownloadCompletedDialog(screen, work.localPath, "", work);
        tap(latest(), R.id.txtPlay);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(file, started.getData());
        assertEquals("audio/*", started.getType());
    }
}
