package com.melrovex.calculator.stall;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.hjq.toast.ToastUtils;
import com.melrovex.calculator.stall.network.Response;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.resid.AppConstant;
import app.resid.UserInfoModel;
import rx.Observable;
import stall.server.StubServer;

/**
 * Drives the app as a user would under Robolectric, against the server stand-in.
 */
public final class AppDriver {
    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(URI.create(AppConstant.ApiConfig.BASE_URL).getPort());
        }
        return server;
    }

    /** Grants what the launch screen asks for, as the user would. */
    public static void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Runs the main looper, its clock keeping pace with the real one, so that background
     * requests answer and delayed work comes due, until cond holds.
     */
    public static boolean runUntil(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Starts the app from its launch screen and follows it to HomeUI. */
    public static com.melrovex.calculator.stall.ui.activity.HomeUI startToHome() {
        grantStartPermissions();
        Robolectric.buildActivity(com.melrovex.calculator.stall.ui.activity.WelcomeActvity.class).setup().visible();
        Activity[] next = {null};
        if (!runUntil(() -> (next[0] = followNextActivity()) instanceof com.melrovex.calculator.stall.ui.activity.HomeUI, 20000)) {
            throw new AssertionError("HomeUI not reached");
        }
        return (com.melrovex.calculator.stall.ui.activity.HomeUI) next[0];
    }

    /** The controller of the activity that followNextActivity created last. */
    public static ActivityController<? extends Activity> followed;

    /** Creates and shows the activity that the app last asked to start, or returns null. */
    @SuppressWarnings("unchecked")
    public static Activity followNextActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            followed = Robolectric.buildActivity(cls, intent).setup().visible();
            return followed.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the last toast shown (the app's toast helper or a plain Toast), or null. */
    public static String lastToast() {
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() == ToastUtils.getToast()) {
            return String.valueOf(((TextView) ToastUtils.getToast().getView()).getText());
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The Result of a call of the app's API, made at once; fails unless its Status is 200. */
    public static <T> T call(Observable<Response<T>> request) {
        Response<T> r = request.toBlocking().first();
        if (r.Status != 200) {
            throw new AssertionError("Status " + r.Status + ": " + r.ErrorMsg);
        }
        return r.Result;
    }

    private static int signIns;

    /** A new user signed in with WeChat through the server's login endpoints, kept in UserInfoModel. */
    public static void signIn() {
        String code = "code-" + System.nanoTime() + "-" + (++signIns);
        UserInfoModel.saveAccessToken(call(App.Companion.getXtmLoginService().getTokenByCode(code, "1")).access_token);
        UserInfoModel.setLoginState(true);
        UserInfoModel.saveUserInfo(call(App.Companion.getXtmLoginService().getUserInfo()));
    }

    /** Plays WeChat's part after a payment: its pay response (errCode) reaches WXPayEntryActivity as WeChat sends it. */
    public static Activity wechatPayResponse(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=" + AppConstant.WeChat.appId;
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return followNextActivity();
    }
}
