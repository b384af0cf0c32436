/*
 * Launch screen that asks for permissions, loads the start configuration through StartupPresenter,
 * then shows a splash ad before moving to HomeUI. The presenter calls back into this activity:
 * onPermissionsGranted starts the config load, goToMain or startError then load the splash ad, and
 * showUpdate passes an update offer to UpdateChecker. The splash callbacks onError, onTimeout and
 * onJump each open HomeUI and finish this screen. The back key is ignored meanwhile.
 */
package com.melrovex.calculator.stall.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.ad.MySplashADListener;
import com.melrovex.calculator.stall.ad.imp.CSJSplashAD;

import app.resid.AppConstant;
import app.launch.StartupPresenter;
import app.resid.UserInfoModel;
import app.resid.ViewIds;
import app.share.ActivityNavigator;
import app.share.UpdateChecker;
import app.statusbar.StatusBarHelper;

import java.util.HashMap;

public final class WelcomeActvity extends BaseActivity implements MySplashADListener, StartupPresenter.StartupView {

    /**
     * On a failed start the background image stays visible behind the splash, and no push token is
     * registered.
     */
    @Override
    public void startError(boolean loading) {
        ImageView imgViewBG = (ImageView) this.findCachedView(ViewIds.imgViewBG);
        imgViewBG.setVisibility(View.VISIBLE);

        loadSplash();
    }

    @Override
    public void goToMain() {
        ImageView imgViewBG = (ImageView) this.findCachedView(ViewIds.imgViewBG);
        imgViewBG.setVisibility(View.GONE);

        registerPushToken();
        loadSplash();


    }

    /**
     * Refreshes the token first, and skips registration when the stored push token is empty.
     */
    public final void registerPushToken() {
        this.refreshToken();
        CharSequence jpushToken = UserInfoModel.getJpushToken();

        if (jpushToken.length() == 0) {
            return;
        }

        presenter.registerJpushToken(this);
    }

    @Override
    public void onPermissionsGranted() {
        presenter.loadStartConfig();
    }

    /**
     * The splash ad that is showing leads on to HomeUI when it ends.
     */
    @Override
    public void onUserInfoLoaded() {
    }

    public StartupPresenter presenter;

    public FrameLayout splashContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_welcome);
        splashContainer = (FrameLayout) findViewById(R.id.splash_container);
        // Created before requestPermissions, because the grant callback calls
        // presenter.loadStartConfig.
        presenter = new StartupPresenter(this, this);

        presenter.requestPermissions();
        setupWindow();
    }

    public final void setupWindow() {
        this.hideTitleBar();
        StatusBarHelper.setTransparent(this, 0, null);
    }

    @Override
    public void onLoaded() {
    }

    /**
     * Every way out of the splash opens HomeUI and finishes this screen, so pressing back from
     * HomeUI does not return here.
     */
    @Override
    public void onError() {

        HomeUI.launcher.start(this);
        this.finish();
    }

    @Override
    public void onTimeout() {

        HomeUI.launcher.start(this);
        this.finish();
    }

    @Override
    public void onJump() {

        HomeUI.launcher.start(this);
        this.finish();

    }


    public void refreshToken() {
        presenter.refreshToken();
    }


    public final void loadSplash() {
        // 加载开屏广告
        CSJSplashAD splashAD = new CSJSplashAD(this);
        // The ad is drawn into splashContainer, which onCreate looks up before the presenter can
        // trigger this.
        splashAD.loadSplashAd(AppConstant.splashAdId, this, splashContainer);
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void showUpdate(String version, String content, String url) {
        (new UpdateChecker(this, this)).check(version, content, url);
    }


    public static final class Launcher {

        public final void start(Context context) {
            ActivityNavigator.start(context, WelcomeActvity.class, false, null);
        }

        public Launcher() {
        }
    }


    public HashMap viewCache;

    /**
     * Same memo as in HomeUI: the first lookup of an id calls findViewById, and later lookups
     * reuse the stored view.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    // 禁止使用返回键
    @Override
    public void onBackPressed() {
    }


    public static final WelcomeActvity.Launcher launcher = new WelcomeActvity.Launcher();
}
