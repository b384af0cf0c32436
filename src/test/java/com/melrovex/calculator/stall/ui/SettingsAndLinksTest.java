package com.melrovex.calculator.stall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melrovex.calculator.stall.AppDriver;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.customview.refreshLayout.LoadingLayout;
import com.melrovex.calculator.stall.ui.activity.HomeUI;
import com.melrovex.calculator.stall.ui.activity.mine.AboutMineUI;
import com.melrovex.calculator.stall.ui.activity.mine.FeedBackUI;
import com.melrovex.calculator.stall.ui.activity.mine.SetActivity;
import com.melrovex.calculator.stall.ui.activity.mine.WebTextUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import app.resid.AppConstant;

/** Settings, feedback, agreements, update and links into the app, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndLinksTest {
    private static final String PROTOCOL = "<p>请遵守本协议。</p>";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDriver.server();
        AppDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        AppDriver.server().setVersions("1", "1");
        AppDriver.server().setDocument("protocol", PROTOCOL);
    }

    private SetActivity openSettings() {
        return Robolectric.buildActivity(SetActivity.class).setup().visible().get();
    }

    /** Clicks the view and opens the screen it starts. */
    private Activity tap(View view) {
        view.performClick();
        Activity[] next = {null};
        assertTrue(AppDriver.runUntil(() -> (next[0] = AppDriver.followNextActivity()) != null, 5000));
        return next[0];
    }

    private void submit(FeedBackUI feedback, String contact, String content) {
        ((EditText) feedback.findViewById(R.id.edtLx)).setText(contact);
        ((EditText) feedback.findViewById(R.id.et_content)).setText(content);
        feedback.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void feedbackNeedsContactAndContentAndReachesTheServer() {
        FeedBackUI feedback = (FeedBackUI) tap(openSettings().findViewById(R.id.layFeedback));
        int before = AppDriver.server().feedback().size();
        submit(feedback, "", "声音太小");
        assertEquals("联系方式不能为空", AppDriver.latestToast());
        submit(feedback, "13800000000", "");
        assertEquals("内容不能为空", AppDriver.latestToast());
        assertEquals(before, AppDriver.server().feedback().size());

        submit(feedback, "13800000000", "声音太小");
        assertTrue(AppDriver.runUntil(feedback::isFinishing, 10000));
        assertEquals("提交成功，感谢您的反馈", AppDriver.latestToast());
        Map<String, Object> stored = AppDriver.server().feedback().get(before);
        assertEquals("声音太小", stored.get("content"));
        assertEquals("13800000000", stored.get("mobile"));
    }

    @Test
    public void theAgreementShowsTheServersTextAndAFailedLoadReloads() {
        AppDriver.server().setDocument("protocol", "");
        AboutMineUI about = (AboutMineUI) tap(openSettings().findViewById(R.id.lay_about_us));
        WebTextUI web = (WebTextUI) tap(about.findViewById(R.id.rl_agreement));
        LoadingLayout loading = web.findViewById(R.id.loading_frame);
        assertTrue(AppDriver.runUntil(() -> loading.getStatus() == LoadingLayout.Status.FAILED, 10000));
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.getReloadButton().getVisibility());

        AppDriver.server().setDocument("protocol", PROTOCOL);
        loading.getReloadButton().performClick();
        WebView view = web.findViewById(R.id.web_introduction);
        assertTrue(AppDriver.runUntil(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null, 10000));
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains(PROTOCOL));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void linksIntoTheAppOpenHomeUIsTabs() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstant.ApiConfig.SCHEME + "://app/mine"));
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertNotNull("the manifest routes the link", target);
        assertEquals(HomeUI.class.getName(), target.activityInfo.name);
        ActivityController<HomeUI> home = Robolectric.buildActivity(HomeUI.class, link).setup().visible();
        ViewPager pager = home.get().findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());

        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstant.ApiConfig.SCHEME + "://app/index")));
        assertEquals(0, pager.getCurrentItem());
        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstant.ApiConfig.SCHEME + "://app/nothing")));
        assertEquals("请安装新版后重试", AppDriver.latestToast());
        shadowOf(app).clearNextStartedActivities();
    }

    private Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_version) != null) return d;
        }
        return null;
    }

    @Test
    public void aNewerVersionOffersTheDownloadAndACurrentOneSaysSo() {
        AppDriver.server().setVersions("2", "1");
        SetActivity set = openSettings();
        set.findViewById(R.id.layGX).performClick();
        assertTrue(AppDriver.runUntil(() -> updateDialog() != null, 10000));
        Dialog dialog = updateDialog();
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertFalse(dialog.isShowing());
        Intent[] install = {null};
        assertTrue(AppDriver.runUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 10000));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(app.getExternalFilesDir(null), "apk/" + install[0].getData().getLastPathSegment());
        assertTrue(apk.length() > 0);

        AppDriver.server().setVersions("1", "1");
        set.findViewById(R.id.layGX).performClick();
        assertTrue(AppDriver.runUntil(() -> "已是最新版本".equals(AppDriver.latestToast()), 10000));
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "cached.bin"))) {
            out.write(new byte[1024 * 1024]);
        }
        SetActivity set = openSettings();
        TextView size = set.findViewById(R.id.txtCache);
        assertEquals("1.00MB", size.getText().toString());
        set.findViewById(R.id.layCache).performClick();
        assertEquals("0.00MB", size.getText().toString());
        assertFalse(new File(app.getCacheDir(), "cached.bin").exists());
    }
}
