/*
 * Tests the settings screen and the flows it leads to under Robolectric, against the server that
 * AppDriver provides: feedback, the agreement page, version checks and the apk download, cache
 * clearing, and deep links routed into HomeUI. It also tests AudioDownloader and the crash handler
 * directly. setUp reaches the server and grants the start permissions. tearDown resets the
 * server's versions and protocol document, because some tests change them. Screens are reached by
 * clicking SetActivity rows and following the started activity through tap(), and waits poll with
 * AppDriver.runUntil for a toast, a dialog, an intent or a file.
 */
package com.melrovex.calculator.stall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.AppDriver;
import com.melrovex.calculator.stall.AppWebActivity;
import com.melrovex.calculator.stall.WebSchemeRedirect;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.customview.refreshLayout.LoadingLayout;
import com.melrovex.calculator.stall.ui.activity.BlankActivity;
import com.melrovex.calculator.stall.ui.activity.HomeUI;
import com.melrovex.calculator.stall.ui.activity.mine.AboutMineUI;
import com.melrovex.calculator.stall.ui.activity.mine.FeedBackUI;
import com.melrovex.calculator.stall.ui.activity.mine.PersonalinfoActivity;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import app.resid.AppConstant;
import app.resid.UserInfoModel;
import app.share.AudioDownloader;
import app.share.CrashHandler;

/** Settings, feedback, agreements, update and links into the app, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndLinksTest {
    /**
     * The agreement text the server serves, and the text expected inside the WebView's loaded data
     * after a reload.
     */
    private static final String PROTOCOL = "<p>请遵守本协议。</p>";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppDriver.server();
        AppDriver.grantStartPermissions();
    }

    @After
    public void tearDown() {
        // Puts back the version pair "1","1" and the agreement text, which some tests change
        // during their run.
        AppDriver.server().setVersions("1", "1");
        AppDriver.server().setDocument("protocol", PROTOCOL);
    }

    private SetActivity openSettings() {
        // Builds the screen through its whole lifecycle and makes it visible, so that its rows
        // take clicks.
        return Robolectric.buildActivity(SetActivity.class).setup().visible().get();
    }

    /** Clicks the view and opens the screen it starts. */
    private Activity tap(View view) {
        view.performClick();
        Activity[] next = {null};
        // The assignment inside the condition keeps the followed activity; polling for up to 5 s
        // allows for a start that is posted later, and the assert fails if none arrives.
        assertTrue(AppDriver.runUntil(() -> (next[0] = AppDriver.followNextActivity()) != null, 5000));
        return next[0];
    }

    /**
     * Fills both fields before the click, so each call tests one combination of empty and filled
     * input.
     */
    private void submit(FeedBackUI feedback, String contact, String content) {
        ((EditText) feedback.findViewById(R.id.edtLx)).setText(contact);
        ((EditText) feedback.findViewById(R.id.et_content)).setText(content);
        feedback.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void feedbackNeedsContactAndContentAndReachesTheServer() {
        FeedBackUI feedback = (FeedBackUI) tap(openSettings().findViewById(R.id.layFeedback));
        // The count before submitting locates the new entry at index before, and confirms that
        // rejected submissions added nothing.
        int before = AppDriver.server().feedback().size();
        submit(feedback, "", "声音太小");
        assertEquals("联系方式不能为空", AppDriver.lastToast());
        submit(feedback, "13800000000", "");
        assertEquals("内容不能为空", AppDriver.lastToast());
        assertEquals(before, AppDriver.server().feedback().size());

        submit(feedback, "13800000000", "声音太小");
        assertTrue(AppDriver.runUntil(feedback::isFinishing, 10000));
        assertEquals("提交成功，感谢您的反馈", AppDriver.lastToast());
        Map<String, Object> stored = AppDriver.server().feedback().get(before);
        assertEquals("声音太小", stored.get("content"));
        assertEquals("13800000000", stored.get("mobile"));
    }

    @Test
    public void theAgreementShowsTheServersTextAndAFailedLoadReloads() {
        // An empty agreement makes the page load fail, which leaves the loading layout in FAILED
        // with its reload button visible.
        AppDriver.server().setDocument("protocol", "");
        UserInfoModel.setVerCode("2");   // the start config's newest version
        AboutMineUI about = (AboutMineUI) tap(openSettings().findViewById(R.id.lay_about_us));
        // A local version code of 2 makes About show the new-version row with that number.
        assertEquals(View.VISIBLE, about.findViewById(R.id.view_version).getVisibility());
        assertEquals("发现新版本2", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        WebTextUI web = (WebTextUI) tap(about.findViewById(R.id.rl_agreement));
        LoadingLayout loading = web.findViewById(R.id.loading_frame);
        assertTrue(AppDriver.runUntil(() -> loading.getStatus() == LoadingLayout.Status.FAILED, 10000));
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.getReloadButton().getVisibility());

        // Restoring the text and tapping reload fills the WebView through loadDataWithBaseURL and
        // hides the loading layout.
        AppDriver.server().setDocument("protocol", PROTOCOL);
        loading.getReloadButton().performClick();
        WebView view = web.findViewById(R.id.web_introduction);
        assertTrue(AppDriver.runUntil(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null, 10000));
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains(PROTOCOL));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void aPushedLinkOpensHomeOnTheMineTabAndLinksRoute() {
        // The manifest resolves the scheme link for mine to HomeUI.
        String mine = AppConstant.ApiConfig.SCHEME + "://app/mine";
        assertEquals(HomeUI.class.getName(), app.getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mine)), 0).activityInfo.name);
        // BlankActivity takes the link from the Push_Url extra, finishes, and starts an intent
        // carrying the link as data with isPush set to true.
        Intent push = new Intent(app, BlankActivity.class).putExtra("Push_Url", mine);
        assertTrue(Robolectric.buildActivity(BlankActivity.class, push).setup().get().isFinishing());
        Intent passed = shadowOf(app).getNextStartedActivity();
        assertEquals(mine, passed.getDataString());
        assertTrue(passed.getBooleanExtra("isPush", false));
        ResolveInfo target = app.getPackageManager().resolveActivity(passed, 0);
        assertNotNull("the manifest routes the link", target);
        assertEquals(HomeUI.class.getName(), target.activityInfo.name);
        ActivityController<HomeUI> home = Robolectric.buildActivity(HomeUI.class, passed).setup().visible();
        ViewPager pager = home.get().findViewById(R.id.viewpager);
        // The mine link selects pager page 1, the index link page 0, and an unknown path shows the
        // update toast.
        assertEquals(1, pager.getCurrentItem());

        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstant.ApiConfig.SCHEME + "://app/index")));
        assertEquals(0, pager.getCurrentItem());
        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstant.ApiConfig.SCHEME + "://app/nothing")));
        assertEquals("请安装新版后重试", AppDriver.lastToast());
        shadowOf(app).clearNextStartedActivities();
        String page = AppConstant.ApiConfig.BASE_URL + "/files/page1.html";
        // An http link on BASE_URL opens AppWebActivity loading exactly that URL, and openScheme
        // returns true.
        assertTrue(WebSchemeRedirect.Companion.openScheme(home.get(), page, true, R.color.white));
        Activity web = AppDriver.followNextActivity();
        assertTrue(web instanceof AppWebActivity);
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.wvWeb)).getLastLoadedUrl());

        // with a screen running, a pushed link is not passed on
        shadowOf(app).clearNextStartedActivities();
        // HomeUI from earlier in this test is still running, so BlankActivity finishes without
        // starting anything.
        assertTrue(Robolectric.buildActivity(BlankActivity.class, push).setup().get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private Dialog updateDialog() {
        // Returns the first showing dialog that has a tv_version view, which singles out the
        // update dialog, or null if there is none.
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
        // Confirming closes the dialog, downloads the package and starts an ACTION_VIEW intent
        // with the package-archive type; the file is the one under the external files dir's apk
        // folder with the URI's last path segment as its name.
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertFalse(dialog.isShowing());
        Intent[] install = {null};
        assertTrue(AppDriver.runUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 10000));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(app.getExternalFilesDir(null), "apk/" + install[0].getData().getLastPathSegment());
        assertTrue(apk.length() > 0);

        // With equal versions, the check ends in the up-to-date toast.
        AppDriver.server().setVersions("1", "1");
        set.findViewById(R.id.layGX).performClick();
        assertTrue(AppDriver.runUntil(() -> "已是最新版本".equals(AppDriver.lastToast()), 10000));

        // a link to a package anywhere but the app's own server fetches nothing
        assertTrue(WebSchemeRedirect.Companion.openScheme(set, "http://localhost:8766/files/stall_2.apk", true, R.color.white));
        assertEquals("已是最新版本", AppDriver.lastToast());
    }

    @Test
    public void clearingTheCacheEmptiesItAndPersonalInfoOpens() throws Exception {
        // Writes 1024 × 1024 bytes, which the screen shows as "1.00MB"; clicking the cache row
        // empties the folder before the next line runs.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "cached.bin"))) {
            out.write(new byte[1024 * 1024]);
        }
        SetActivity set = openSettings();
        TextView size = set.findViewById(R.id.txtCache);
        assertEquals("1.00MB", size.getText().toString());
        set.findViewById(R.id.layCache).performClick();
        assertEquals("0.00MB", size.getText().toString());
        assertFalse(new File(app.getCacheDir(), "cached.bin").exists());
        // The personal-info row starts PersonalinfoActivity directly.
        set.findViewById(R.id.layPer).performClick();
        assertEquals(PersonalinfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void audioIsSavedUnderTheSaveDirOrFails() {
        // A one-slot holder the listener fills: the saved path on success, or "failed" on failure.
        String[] result = {null};
        AudioDownloader.Listener listener = new AudioDownloader.Listener() {
            @Override
            public void onSuccess(String path) {
                result[0] = path;
            }

            @Override
            public void onFailure() {
                result[0] = "failed";
            }
        };
        // The download is saved under saveDir with an .mp3 name, and the reported path prefixes it
        // with a fixed label for internal storage.
        new AudioDownloader().download(AppConstant.ApiConfig.BASE_URL + "/files/bgm_1.wav", "叫卖", listener);
        assertTrue(AppDriver.runUntil(() -> result[0] != null, 10000));
        assertEquals("内部存储/" + AppConstant.saveDir + "叫卖.mp3", result[0]);
        assertTrue(new File(Environment.getExternalStorageDirectory(), AppConstant.saveDir + "叫卖.mp3").length() > 44);

        result[0] = null;
        // A URL on port 1 of localhost, with no file to fetch, must reach onFailure rather than
        // hang.
        new AudioDownloader().download("http://localhost:1/none.wav", "无", listener);
        assertTrue(AppDriver.runUntil(() -> result[0] != null, 10000));
        assertEquals("failed", result[0]);

        // a file the server does not have fails too
        result[0] = null;
        new AudioDownloader().download(AppConstant.ApiConfig.BASE_URL + "/files/none.wav", "无", listener);
        assertTrue(AppDriver.runUntil(() -> result[0] != null, 10000));
        assertEquals("failed", result[0]);
    }

    @Test
    public void aDebuggableBuildLogsACrashWithVersionAndChannel() throws Exception {
        App application = (App) app;
        // The previous handler is saved so the finally block can restore it for later tests.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        application.initCrashHandler();
        // Without FLAG_DEBUGGABLE, initCrashHandler leaves the default handler as it was; only
        // with the flag set does it install CrashHandler.
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        application.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            application.initCrashHandler();
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
            assertTrue(CrashHandler.getInstance().handleException(new IllegalStateException("boom")));
        } finally {
            // Restores the handler and clears the flag, so other tests run with neither change.
            Thread.setDefaultUncaughtExceptionHandler(previous);
            application.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
        // Exactly one crash-*.log must exist, containing versionName, channel and the exception's
        // class and message.
        File[] logs = new File(app.getExternalFilesDir(""), AppConstant.crashDirName)
                .listFiles((dir, name) -> name.startsWith("crash-") && name.endsWith(".log"));
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("versionName=1.0\n"));
        assertTrue(log.contains("channel=default\n"));
        assertTrue(log.contains("IllegalStateException: boom"));
    }
}
