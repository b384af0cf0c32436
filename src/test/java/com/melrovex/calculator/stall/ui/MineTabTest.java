/*
 * Drives the app from its welcome screen to the home activity, opens the second bottom-navigation
 * tab, and checks the Mine fragment's views through WeChat sign-in, sign-out, coin refresh, the ad
 * banner and sharing, against the local server from AppDriver.server(). Each setUp waits, by
 * stepping the looper through AppDriver.runUntil, until the home activity is built and the tab
 * shows the guest nickname from UserInfoModel. Robolectric does not launch started activities by
 * itself, so follow() builds the next queued intent's activity, and weChatReplies relies on it to
 * open WXEntryActivity with a reply. The test subscribes itself to the default EventBus and
 * collects events into posted; tearDown unregisters it and the fragment so no subscriber carries
 * into the next test.
 */
package com.melrovex.calculator.stall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrovex.calculator.stall.AppDriver;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.ad.bean.CmdEvent;
import com.melrovex.calculator.stall.ui.activity.HomeUI;
import com.melrovex.calculator.stall.ui.activity.WelcomeActvity;
import com.melrovex.calculator.stall.ui.activity.mine.DraftBoxActivity;
import com.melrovex.calculator.stall.ui.activity.mine.EarnCoinsActivity;
import com.melrovex.calculator.stall.ui.activity.mine.ExpensesRecordActivity;
import com.melrovex.calculator.stall.ui.activity.mine.GoldCoinDetailsActivity;
import com.melrovex.calculator.stall.ui.activity.mine.HelpCenterActivity;
import com.melrovex.calculator.stall.ui.activity.mine.MyCreationActivity;
import com.melrovex.calculator.stall.ui.activity.mine.PersonalinfoActivity;
import com.melrovex.calculator.stall.ui.activity.mine.SetActivity;
import com.melrovex.calculator.stall.ui.activity.mine.TopUpActivity;
import com.melrovex.calculator.stall.ui.activity.mine.WebTextUI;
import com.melrovex.calculator.stall.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.login2.LoginDialog;
import app.resid.UserInfoModel;
import app.share.ScreenUtil;
import app.share.WeixinShare;

/** The Mine tab and the WeChat sign-in around it, from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineTabTest {

    /**
     * Every CmdEvent and SubscriberExceptionEvent delivered to this test, in delivery order; tests
     * look here for LOGIN, for WX_LOGIN_CANCEL, and for the absence of any subscriber failure.
     */
    private final List<Object> posted = new ArrayList<>();
    /**
     * Index 1 of HomeUI.fragments, paired in setUp with the navigation_1 item; tearDown
     * unregisters it from EventBus.
     */
    private Fragment mineFragment;
    /**
     * Root view of mineFragment, taken once in setUp; text() and every lookup in the tests read
     * from this same view object.
     */
    private View mine;

    @Before
    public void setUp() {
        // The server is obtained before any screen is built, so the requests WelcomeActvity makes
        // during setup have somewhere to go.
        AppDriver.server();
        AppDriver.grantStartPermissions();
        // statics that keep a former test's app (and its screen) die with it
        WeixinShare.setWxApi(null);
        ScreenUtil.instance = null;
        // Registered before the welcome screen starts, so a CmdEvent posted during start-up or
        // sign-in already lands in posted.
        EventBus.getDefault().register(this);
        // Only this activity is built by Robolectric here; whatever it starts is just queued as an
        // intent for follow() to build.
        Robolectric.buildActivity(WelcomeActvity.class).setup().visible();
        // One-element array because the lambda cannot assign a local. Each poll calls follow(),
        // which consumes the next queued intent, so the wait ends at the first started activity
        // that can be built, within 20 s; that activity is then cast to HomeUI.
        Activity[] home = {null};
        assertTrue(AppDriver.runUntil(() -> (home[0] = follow()) != null, 20000));
        ((BottomNavigationView) home[0].findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_1);
        mineFragment = ((HomeUI) home[0]).fragments.get(1);
        mine = mineFragment.requireView();
        // The name view is filled after an asynchronous load, so waiting until it matches
        // UserInfoModel.getNickName() means every test starts from a loaded guest tab.
        assertTrue(AppDriver.runUntil(() -> text(R.id.user_name).equals(UserInfoModel.getNickName()), 10000));
    }

    @After
    public void tearDown() {
        // EventBus outlives the test's app: its subscribers leave with it
        EventBus.getDefault().unregister(this);
        // The fragment is unregistered too, so this test's fragment does not receive events posted
        // by the next test.
        EventBus.getDefault().unregister(mineFragment);
        // Closes every dialog still shown, for example the LoginDialog the signed-out test leaves
        // open.
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
    }

    /**
     * EventBus's default POSTING thread mode calls this on the posting thread, so the event is in
     * posted by the time post returns.
     */
    @Subscribe
    public void onEvent(CmdEvent event) {
        posted.add(event);
    }

    /**
     * EventBus posts this event when a subscriber throws; collecting it lets the coin test prove
     * that no subscriber, the fragment included, failed.
     */
    @Subscribe
    public void onSubscriberFailed(SubscriberExceptionEvent event) {
        posted.add(event);
    }

    @Test
    public void aWeChatAuthResponseSignsInAndMineShowsTheNameAndCounts() throws Exception {
        // The account is prepared directly on the server with the same code that signIn later
        // hands the app. Both exchanges must therefore yield one user and one token, and the
        // assertion on getToken depends on that.
        JsonObject token = api("Common/Login/getTokenByWechat", "", "code", "code-in", "app_type", "1");
        String wechatToken = token.get("access_token").getAsString();
        // One produce for this user is expected to show as "1" in txtCgNum, while txtZpNum stays
        // GONE.
        api("Stall/Produce/addUserProduce", wechatToken, "words", "新鲜水果，一律五元");
        String name = api("Common/User/getUserInfo", wechatToken).get("nickname").getAsString();

        signIn("code-in");
        assertTrue(UserInfoModel.isLogin());
        assertEquals(wechatToken, UserInfoModel.getToken());
        // The name and the count are updated by separate loads after sign-in, so the wait covers
        // both before the count is read.
        assertTrue(AppDriver.runUntil(() -> text(R.id.user_name).equals(name)
                && mine.findViewById(R.id.txtCgNum).getVisibility() == View.VISIBLE, 10000));
        assertEquals("1", text(R.id.txtCgNum));
        assertEquals(View.GONE, mine.findViewById(R.id.txtZpNum).getVisibility());
        assertTrue(posted.contains(CmdEvent.LOGIN));

        // Once signed in, tapping the name opens PersonalinfoActivity instead of LoginDialog;
        // follow() builds it so its username view can be read.
        mine.findViewById(R.id.user_name).performClick();
        Activity info = follow();
        assertTrue(info instanceof PersonalinfoActivity);
        assertEquals(name, ((TextView) info.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void signedInTheEntriesOpenTheirScreens() throws Exception {
        signIn("code-entries");
        // ids and screens are parallel arrays: the entry at index i must start the activity at
        // index i, for example R.id.rlyCg at index 2 starts DraftBoxActivity.
        int[] ids = {R.id.user_coin, R.id.rlayJl, R.id.rlyCg, R.id.rlyZp, R.id.iv_user_head, R.id.rlySet,
                R.id.txtCz, R.id.rlyZjb, R.id.rlyBz};
        Class<?>[] screens = {GoldCoinDetailsActivity.class, ExpensesRecordActivity.class, DraftBoxActivity.class,
                MyCreationActivity.class, PersonalinfoActivity.class, SetActivity.class, TopUpActivity.class,
                EarnCoinsActivity.class, HelpCenterActivity.class};
        for (int i = 0; i < ids.length; i++) {
            mine.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // click just made; the activities themselves are never built.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // rlyKf starts no activity but shows a dialog, recognised here by its txtCopy view.
        mine.findViewById(R.id.rlyKf).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.txtCopy) != null);
    }

    @Test
    public void signedOutTheGatedEntriesAskForLoginAndTheDialogHandlesCancelAndLinks() throws Exception {
        // Without sign-in, rlyZp queues no intent and shows LoginDialog instead.
        mine.findViewById(R.id.rlyZp).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // WeChat is not installed under Robolectric, so confirming only toasts the install prompt;
        // the WeChat reply is played below by weChatReplies.
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请安装微信app以后再使用此功能", AppDriver.lastToast());

        // A cancelled authorization delivered to WXEntryActivity finishes that activity, shows the
        // cancel toast and posts WX_LOGIN_CANCEL.
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(weChatReplies(cancel).isFinishing());
        assertEquals("取消登录", AppDriver.lastToast());
        assertTrue(posted.contains(CmdEvent.WX_LOGIN_CANCEL));
        // The condition never holds, so this just runs the looper for 1 s; the dialog must still
        // be showing afterwards, with the user still signed out.
        AppDriver.runUntil(() -> false, 1000);
        assertTrue(dialog.isShowing());
        assertFalse(UserInfoModel.isLogin());

        // The two links open WebTextUI with extra "type" 1 for tvUserProduce and 2 for
        // tvUserPrivate; the default 0 in getIntExtra makes a missing extra fail.
        dialog.findViewById(R.id.tvUserProduce).performClick();
        Intent agreement = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebTextUI.class.getName(), agreement.getComponent().getClassName());
        assertEquals(1, agreement.getIntExtra("type", 0));
        dialog.findViewById(R.id.tvUserPrivate).performClick();
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("type", 0));
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void signingOutReturnsMineToTheGuest() throws Exception {
        // The guest name and token are read before sign-in, so after sign-out the test can require
        // the very same guest token, not a new one.
        String guest = text(R.id.user_name);
        String guestToken = UserInfoModel.getToken();
        String code = "code-out";
        // The user behind code-out gets one produce first. txtCgNum turning VISIBLE then marks a
        // finished sign-in, and turning GONE later marks the return to the guest.
        api("Stall/Produce/addUserProduce", api("Common/Login/getTokenByWechat", "", "code", code)
                .get("access_token").getAsString(), "words", "开业大吉");
        signIn(code);
        assertTrue(AppDriver.runUntil(() -> mine.findViewById(R.id.txtCgNum).getVisibility() == View.VISIBLE, 10000));

        // SetActivity shows tv_exit_login while signed in. btnCancelConfirm in the confirm dialog
        // carries the quit label, and the wait below polls the same exit view until it goes GONE.
        mine.findViewById(R.id.rlySet).performClick();
        Activity set = follow();
        View exit = set.findViewById(R.id.tv_exit_login);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出", ((TextView) confirm.findViewById(R.id.btnCancelConfirm)).getText().toString());
        confirm.findViewById(R.id.btnCancelConfirm).performClick();
        assertTrue(AppDriver.runUntil(() -> exit.getVisibility() == View.GONE, 10000));
        assertFalse(UserInfoModel.isLogin());
        assertEquals(guestToken, UserInfoModel.getToken());
        assertTrue(AppDriver.runUntil(() -> text(R.id.user_name).equals(guest)
                && mine.findViewById(R.id.txtCgNum).getVisibility() == View.GONE, 10000));
    }

    @Test
    public void theBalanceFollowsARefreshCoinAndTheBannerIsScreenWide() {
        AppDriver.runUntil(() -> false, 2000); // the tab's first load has answered
        assertEquals("金币数:  0", text(R.id.user_coin));
        // giveCoins changes only the server balance. The tab shows it only after REFRESH_COIN
        // makes it ask again, and the value is also stored as user_coin in the private user_info
        // preferences.
        AppDriver.server().giveCoins(UserInfoModel.getToken(), 35);
        EventBus.getDefault().post(CmdEvent.REFRESH_COIN);
        assertTrue(AppDriver.runUntil(() -> text(R.id.user_coin).equals("金币数:  35"), 10000));
        assertEquals(35, RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).getInt("user_coin", 0));

        // The banner container must get one child sized from the display width. At 360dp and xhdpi
        // the width is 720 px, so the height is 720 / 3 * 2 = 480; the division runs before the
        // multiply.
        FrameLayout ad = mine.findViewById(R.id.fl_ad);
        assertTrue(AppDriver.runUntil(() -> ad.getChildCount() == 1, 5000));
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, ad.getChildAt(0).getLayoutParams().width);
        assertEquals(width / 3 * 2, ad.getChildAt(0).getLayoutParams().height);

        // the tab's view goes while its balance loads, the tab itself stays: nothing fails later
        String shown = AppDriver.lastToast();
        // Posted just before the detach, so a balance request is still pending when commitNow
        // synchronously removes the fragment's view.
        EventBus.getDefault().post(CmdEvent.REFRESH_COIN);
        mineFragment.getParentFragmentManager().beginTransaction().detach(mineFragment).commitNow();
        // LOGIN arrives after the view is gone, so any handler reacting to it runs without the
        // tab's view.
        EventBus.getDefault().post(CmdEvent.LOGIN);
        AppDriver.runUntil(() -> false, 1500);
        // An unchanged last toast, with no SubscriberExceptionEvent, shows that neither the late
        // balance reply nor the LOGIN handling reported an error.
        assertEquals(shown, AppDriver.lastToast());
        assertTrue(posted.stream().noneMatch(e -> e instanceof SubscriberExceptionEvent));
    }

    @Test
    public void sharingTheAppOffersWeChatAndReportsTheShareResponse() {
        // rlyFx opens the share dialog; tapping ll_wxhy must close it before the missing-WeChat
        // toast.
        mine.findViewById(R.id.rlyFx).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.ll_wxhy).performClick();
        assertFalse(share.isShowing());
        assertEquals("请安装微信app以后再使用此功能", AppDriver.lastToast());

        // A denied share response goes through the same WXEntryActivity path as sign-in replies
        // and ends in its own toast.
        SendMessageToWX.Resp denied = new SendMessageToWX.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        assertTrue(weChatReplies(denied).isFinishing());
        assertEquals("分享被拒绝", AppDriver.lastToast());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens LoginDialog from the name, taps WeChat login, and answers as WeChat would with the code. */
    private void signIn(String code) {
        mine.findViewById(R.id.user_name).performClick();
        LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnConfirm).performClick();
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK with a code is a granted authorization; the first test shows the app ends up
        // holding the token that this code yields on the server.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        weChatReplies(resp);
        // The dialog closes only after the server round trip, so this waits up to 10 s before
        // checking the success toast.
        assertTrue(AppDriver.runUntil(() -> !dialog.isShowing(), 10000));
        assertEquals("登录成功", AppDriver.lastToast());
    }

    /** Plays WeChat's part: sends the response to the app's WXEntryActivity through the SDK's channel. */
    private Activity weChatReplies(BaseResp resp) {
        // toBundle writes the response fields that WXEntryActivity reads back through the SDK once
        // MMessageActV2.send has started it with this bundle.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // Under Robolectric, send only queues the intent, so follow() has to build WXEntryActivity
        // before the response is handled.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Activity entry = follow();
        assertTrue(entry instanceof WXEntryActivity);
        return entry;
    }

    /**
     * Builds the activity for the next queued intent through create, start, resume and visible. It
     * returns null when nothing is queued or the intent names no component; each call consumes one
     * intent.
     */
    private Activity follow() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            // A component class missing from the classpath is a setup error and is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The cast throws ClassCastException if the id does not belong to a TextView in the Mine view.
     */
    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    /** The test's own call on the server stand-in: the Result of a form POST with the token header. */
    private static JsonObject api(String path, String token, String... kv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The token may be empty, as in the first token request.
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder form = new StringBuilder();
        // kv holds key and value pairs, and only the values are URL-encoded: ("code", "code-in",
        // "app_type", "1") becomes code=code-in&app_type=1. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // HttpURLConnection throws IOException on an error status here, so such a failure surfaces
        // before any parsing.
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        JsonObject reply = new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
        // The whole reply is the assertion message, so a failed call shows what the server
        // answered.
        assertEquals(reply.toString(), 200, reply.get("Status").getAsInt());
        return reply.getAsJsonObject("Result");
    }
}
