/*
 * Robolectric tests that start the app, reach HomeUI and use its first fragment the way a user
 * would: the template list and its category strip, audio preview, using a template, the banner,
 * the customer-service dialog and the help center. setUp waits until the first page of 20 rows is
 * bound, so each test starts from a filled list. Checks compare the adapters' data with what the
 * app's own API service returns for the same category. The helpers wait rather than assume timing:
 * tap waits for a row's holder, and startedActivity polls Robolectric's queue of started
 * activities. previewPlayer reads the fragment's private audioPlayer field by reflection, so
 * renaming that field breaks these tests.
 */
package com.melrovex.calculator.stall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.AppDriver;
import com.melrovex.calculator.stall.AppWebActivity;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.CategoryBean;
import com.melrovex.calculator.stall.bean.ProduceBean;
import com.melrovex.calculator.stall.bean.TemplateListBean;
import com.melrovex.calculator.stall.ui.activity.Audio.AudioProductionActivity;
import com.melrovex.calculator.stall.ui.activity.HomeUI;
import com.melrovex.calculator.stall.ui.activity.mine.HelpCenterActivity;
import com.melrovex.calculator.stall.ui.adapter.CategoryListAdapter;
import com.melrovex.calculator.stall.ui.adapter.TemplateListAdapter;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.share.BgMusicPlayer;

/** The templates tab (tab 0 of HomeUI), reached from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTabTest {

    /**
     * Reached through AppDriver.startToHome; index 0 of its fragments list is the templates tab
     * that every test uses.
     */
    private HomeUI home;
    /**
     * Root view of fragment 0; the list, the strip, the banner and the buttons are all looked up
     * under it.
     */
    private View tab;

    @Before
    public void setUp() {
        // Called before the app starts, because the start path already loads categories and
        // templates through it.
        AppDriver.server();
        home = AppDriver.startToHome();
        tab = home.fragments.get(0).requireView();
        // 20 is the page size that onServer also requests, so the first category must hold at
        // least 20 templates for setUp to pass.
        assertTrue("first page of templates", AppDriver.runUntil(() -> rows().size() == 20, 15000));
    }

    private RecyclerView list() {
        return tab.findViewById(R.id.rv_list);
    }

    private RecyclerView categoryStrip() {
        return tab.findViewById(R.id.rcyView);
    }

    /**
     * Reads the adapter's live list, so each call sees the latest page or category load rather
     * than a snapshot.
     */
    private List<TemplateListBean.DataBean> rows() {
        return ((TemplateListAdapter) list().getAdapter()).getData();
    }

    private List<CategoryBean.DataBean> categories() {
        return ((CategoryListAdapter) categoryStrip().getAdapter()).getData();
    }

    /** The server's templates of a category (first page), through the app's own API. */
    private static List<TemplateListBean.DataBean> onServer(String categoryId) {
        // toBlocking().first() waits for the first emission of the service call on the test
        // thread; the arguments 0 and 20 match the list's first page.
        return App.Companion.getXtmService().getProduceList(categoryId, 0, 20).toBlocking().first().Result.data;
    }

    /**
     * Returns -1 when the id is absent; callers pass the result straight to get().
     */
    private static int indexOf(List<TemplateListBean.DataBean> all, String id) {
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).id.equals(id)) return i;
        }
        return -1;
    }

    /** Taps the view id (0: the row itself) of the row at position, as the user would. */
    private static void tap(RecyclerView rv, int position, int id) {
        // RecyclerView only has holders for rows that are laid out, so the test scrolls first and
        // waits up to 5 s for layout to create the holder.
        rv.scrollToPosition(position);
        assertTrue(AppDriver.runUntil(() -> rv.findViewHolderForAdapterPosition(position) != null, 5000));
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    private static void pause(long ms) {
        // The condition never holds, so runUntil simply runs for the whole ms and lets queued work
        // proceed.
        AppDriver.runUntil(() -> false, ms);
    }

    /** The activity the app asked to start last, once it has asked for one of cls. */
    private static Intent startedActivity(Class<? extends Activity> cls) {
        // A one-element array lets the lambda store its result, since lambdas can only capture
        // effectively final locals.
        Intent[] intent = {null};
        assertTrue(AppDriver.runUntil(() -> {
            // Each call pops one intent from the queue, so intents for other classes are discarded
            // and the poll stops at the first one naming cls.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(cls.getName())) intent[0] = next;
            return intent[0] != null;
        }, 10000));
        return intent[0];
    }

    private BgMusicPlayer previewPlayer() throws Exception {
        // getDeclaredField only finds fields declared on that exact class, not on its
        // superclasses.
        Field field = home.fragments.get(0).getClass().getDeclaredField("audioPlayer");
        field.setAccessible(true);
        return (BgMusicPlayer) field.get(home.fragments.get(0));
    }

    @Test
    public void listShowsTheFirstCategoryPageByPageWithoutRepeats() {
        // Category 0 is selected when the tab opens, and setUp's rows must all belong to it.
        assertTrue(categories().get(0).isSelected());
        for (TemplateListBean.DataBean row : rows()) assertEquals(categories().get(0).id, row.stall_cate_id);
        // Scrolling to the end asks for the next page; the first category is expected to hold 24
        // templates, so page 2 adds 4.
        list().scrollToPosition(rows().size());
        assertTrue("page 2", AppDriver.runUntil(() -> rows().size() == 24, 10000));
        // The extra second lets a repeated page request land before counting; a duplicate load
        // would then show as more than 24 rows or fewer than 24 distinct ids.
        pause(1000);
        Set<String> ids = new HashSet<>();
        for (TemplateListBean.DataBean row : rows()) ids.add(row.id);
        assertEquals(24, rows().size());
        assertEquals(24, ids.size());
    }

    @Test
    public void aChosenCategoryShowsItsTemplatesAndAnEmptyOneTheNoDataPanelWhoseRefreshReloads() {
        // Id 0 taps the whole row, which selects category 1.
        tap(categoryStrip(), 1, 0);
        String second = categories().get(1).id;
        // The second category holds exactly two templates, and both must carry its id.
        assertTrue(AppDriver.runUntil(() -> rows().size() == 2 && second.equals(rows().get(0).stall_cate_id)
                && second.equals(rows().get(1).stall_cate_id), 10000));
        assertTrue(categories().get(1).isSelected());
        assertFalse(categories().get(0).isSelected());

        View noData = tab.findViewById(R.id.rlyNodata);
        // Category 3 has no templates, so loading it shows the no-data panel.
        tap(categoryStrip(), 3, 0);
        assertTrue(AppDriver.runUntil(() -> noData.getVisibility() == View.VISIBLE, 10000));

        tab.findViewById(R.id.txtRefresh).performClick();
        // After a refresh the first category is reloaded; its id is "1", which the other tests
        // pass to onServer.
        assertTrue(AppDriver.runUntil(() -> noData.getVisibility() == View.GONE && rows().size() == 20
                && "1".equals(rows().get(0).stall_cate_id), 10000));
        pause(500);
        // After the pause the strip must still hold its 4 categories, and no extra load may have
        // grown the list beyond 20 rows.
        assertEquals(4, categories().size());
        assertTrue(categories().get(0).isSelected());
        assertEquals(20, rows().size());

        // the screen closes while a category's templates load: their late answer changes nothing
        String shown = AppDriver.lastToast();
        categoryStrip().findViewHolderForAdapterPosition(1).itemView.performClick();
        // Drives the followed activity through to destroyed while the request started by the tap
        // is still pending.
        AppDriver.followed.pause().stop().destroy();
        pause(1500);
        assertEquals(shown, AppDriver.lastToast());
    }

    @Test
    public void aTemplateWithoutAudioIsSpokenUploadedListedWithItsNewSourceUrlAndAnotherRowPlaysNext() {
        // Picks the first row without audio; if none exists, position stays -1 and get(-1) fails
        // the test.
        int position = -1;
        for (int i = 0; i < rows().size() && position < 0; i++) {
            if (rows().get(i).source_url == null || rows().get(i).source_url.isEmpty()) position = i;
        }
        String id = rows().get(position).id;
        // For a row without audio, tapping play has to produce audio first; the wait below expects
        // the server's copy to gain a source_url under /files/mix_.
        tap(list(), position, R.id.imgPlay);
        assertTrue(rows().get(position).isPlay());

        assertTrue("saved on the server", AppDriver.runUntil(() -> {
            // Each poll fetches the list twice: once to find the row's index and once to read it.
            String url = onServer("1").get(indexOf(onServer("1"), id)).source_url;
            return url != null && url.contains("/files/mix_");
        }, 30000));
        // Read once outside the lambda so that the list check below compares against a fixed URL.
        String saved = onServer("1").get(indexOf(onServer("1"), id)).source_url;
        // The row is found by id on each poll, because a reload can change its position.
        assertTrue("listed after playing", AppDriver.runUntil(() -> indexOf(rows(), id) >= 0
                && saved.equals(rows().get(indexOf(rows(), id)).source_url), 30000));
        assertFalse(rows().get(indexOf(rows(), id)).isPlay());

        // Any row other than the one that was just played: 1 if that row is at 0, otherwise 0.
        int other = indexOf(rows(), id) == 0 ? 1 : 0;
        // The same gap of a little over a second comes before each later play tap in these tests.
        pause(1100);
        tap(list(), other, R.id.imgPlay);
        assertTrue(rows().get(other).isPlay());
    }

    @Test
    public void previewPlaysTheTemplatesAudioStopsOnStopAndWhenTheTabIsLeft() throws Exception {
        int position = -1;
        for (int i = 0; i < rows().size() && position < 0; i++) {
            if (rows().get(i).source_url != null && !rows().get(i).source_url.isEmpty()) position = i;
        }
        // Copied into an effectively final local so the lambdas below can use it.
        int row = position;
        // Taken before the first tap; the later checks expect this same ExoPlayer to be reused for
        // each preview.
        ExoPlayer player = previewPlayer().player;
        tap(list(), row, R.id.imgPlay);
        assertTrue(rows().get(row).isPlay());
        assertEquals(rows().get(row).source_url, previewPlayer().sourceUrl);
        // A position above 0 shows that playback advanced and did not only prepare.
        assertTrue("the served WAV plays", AppDriver.runUntil(() -> player.getCurrentPosition() > 0, 10000));

        // The stop control only clears playWhenReady; the player stays prepared.
        tap(list(), row, R.id.rlyStop);
        assertFalse(rows().get(row).isPlay());
        assertFalse(player.getPlayWhenReady());

        tap(list(), row, R.id.imgPlay);
        assertTrue(rows().get(row).isPlay());
        assertTrue(player.getPlayWhenReady());
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        // Leaving the tab has to both clear the row's play flag and return the player to
        // STATE_IDLE.
        navigation.setSelectedItemId(R.id.navigation_1);
        assertTrue(AppDriver.runUntil(() -> !rows().get(row).isPlay() && player.getPlaybackState() == Player.STATE_IDLE, 5000));

        navigation.setSelectedItemId(R.id.navigation_0);
        pause(1100);
        tap(list(), row, R.id.imgPlay);
        assertTrue(rows().get(row).isPlay());
        // Back on the tab, the same player must leave IDLE again, so it is prepared anew rather
        // than left released.
        assertTrue(AppDriver.runUntil(() -> player.getPlaybackState() != Player.STATE_IDLE && player.getPlayWhenReady(), 5000));
    }

    @Test
    public void useTemplateCountsTheUseAndOpensProductionWithTheTemplate() {
        TemplateListBean.DataBean template = rows().get(0);
        // The server returns used_times as a string, hence the parsing before and after the tap.
        int used = Integer.parseInt(onServer("1").get(indexOf(onServer("1"), template.id)).used_times);
        tap(list(), 0, R.id.txtUseTemplate);
        // The template travels as the Serializable "data" extra; article_content becomes words,
        // and bgm_play_url becomes bgm_url.
        ProduceBean data = (ProduceBean) startedActivity(AudioProductionActivity.class).getSerializableExtra("data");
        assertNotNull(data);
        assertEquals(template.article_content, data.words);
        assertEquals(template.announcer_id, data.announcer_id);
        assertEquals(template.bgm_play_url, data.bgm_url);
        // The count must rise by exactly one per use.
        assertEquals(used + 1, Integer.parseInt(onServer("1").get(indexOf(onServer("1"), template.id)).used_times));
    }

    @Test
    public void bannerShowsTheServersSlidesInTurnAndATapOpensItsPage() {
        Banner banner = tab.findViewById(R.id.banner);
        // Two children stand for the two slides the server provides.
        assertTrue(AppDriver.runUntil(() -> banner.getVisibility() == View.VISIBLE && banner.getChildCount() == 2, 10000));
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        // Within 5 s the banner has to turn to the second slide on its own.
        assertTrue(AppDriver.runUntil(() -> banner.getChildAt(1).getVisibility() == View.VISIBLE, 5000));
        banner.getChildAt(1).performClick();
        String url = startedActivity(AppWebActivity.class).getStringExtra("url");
        // The URL is passed as the failure message so that a wrong page is visible in the report.
        assertTrue(url, url.endsWith("/files/page2.html"));
    }

    @Test
    public void customerServiceShowsTheServersTextAndCopiesIt() {
        // The same dictionary key is fetched directly, giving the expected text.
        String text = App.Companion.getXtmService().getDicInfoByKey("stallWechatCustomerService").toBlocking().first().Result.value;
        tab.findViewById(R.id.txtCustomer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.txtContent);
        // The dialog fills its text asynchronously, hence the wait.
        assertTrue(AppDriver.runUntil(() -> text.equals(content.getText().toString()), 10000));
        dialog.findViewById(R.id.txtCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // A copy puts the text on the clipboard, closes the dialog and shows a confirmation toast.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());
        assertEquals("复制成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void helpRowsExpandAndCollapseEachByItsOwnState() {
        tab.findViewById(R.id.txtZhidao).performClick();
        // followNextActivity is expected to return the help activity that the click started.
        Activity help = AppDriver.followNextActivity();
        assertTrue(help instanceof HelpCenterActivity);
        RecyclerView rows = help.findViewById(R.id.rc_help);
        // The wait also requires a holder for row 1, because both rows are read right after.
        assertTrue(AppDriver.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3
                && rows.findViewHolderForAdapterPosition(1) != null, 10000));
        TextView first = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_web);
        TextView second = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_web);
        // The text must contain no '<', so the help content cannot appear as raw markup.
        assertFalse(first.getText().toString().contains("<"));

        // Each row toggles only its own text: tapping 0 opens the first, tapping 1 also opens the
        // second, and tapping 0 again closes the first while the second stays open.
        tap(rows, 0, R.id.rl_item);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
        tap(rows, 1, R.id.rl_item);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        tap(rows, 0, R.id.rl_item);
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
    }
}
