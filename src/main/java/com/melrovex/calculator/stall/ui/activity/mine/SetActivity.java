/*
 * Settings screen with rows for about, personal info, feedback, update check, cache clearing and
 * logout. onCreate sets the title bar, attaches every click handler, then shows the current cache
 * size. The logout row is visible only while a user is logged in. Tapping it builds a confirmation
 * dialog and keeps it in the dialog field so that both dialog buttons can dismiss it. Confirming
 * runs LoginPresenter.logout with this activity as listener. onLoginSucceeded then re-checks the
 * login state, sets the row's visibility and refreshes the home screen.
 */
package com.melrovex.calculator.stall.ui.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.R;

import app.resid.UserInfoModel;
import app.resid.ViewIds;
import app.login.LoginPresenter;
import app.share.ActivityNavigator;
import app.share.CacheUtils;
import app.share.ClickUtils;
import app.share.DialogHelper;
import app.share.UpdateChecker;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Objects;

/**
 * Implements LoginListener so that the LoginPresenter created for logout reports back to this
 * screen.
 */
public final class SetActivity extends BaseActivity implements LoginPresenter.LoginListener {
    public static final class Launcher {
        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            ActivityNavigator.start(context, SetActivity.class, false, null);
        }

    }

    public static final Launcher Companion = new Launcher((DefaultConstructorMarker) null);

    /**
     * The most recent logout confirmation dialog. Its button listeners read this field when
     * clicked in order to dismiss it.
     */
    public DialogHelper.CustomDialog dialog;
    public HashMap viewCache;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_set);
        setTitleTheme(R.color.bg_FA);
        setbackImg(R.mipmap.fanhui);
        setTitle("设置");
        setTitleColour(R.color.bg_262626);
        setupListeners();
        refreshCacheSize();
    }

    public final void setupListeners() {

        // Login state is checked only once here. onLoginSucceeded repeats the same check later.
        if (UserInfoModel.isLogin()) {
            TextView tv_exit_login = (TextView) findCachedView(ViewIds.tv_exit_login);
            Intrinsics.checkExpressionValueIsNotNull(tv_exit_login, "tv_exit_login");
            tv_exit_login.setVisibility(View.VISIBLE);
        } else {
            TextView tv_exit_login = (TextView) findCachedView(ViewIds.tv_exit_login);
            Intrinsics.checkExpressionValueIsNotNull(tv_exit_login, "tv_exit_login");
            tv_exit_login.setVisibility(View.GONE);
        }


        LinearLayout lay_about_us = (LinearLayout) findCachedView(ViewIds.lay_about_us);
        lay_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Taps on this row are ignored while ClickUtils.isFastDoubleClick reports a fast
                // repeat for its id. The personal info, update and cache rows have no such guard.
                if (ClickUtils.isFastDoubleClick(R.id.lay_about_us)) {
                    return;
                }
                AboutMineUI.start(SetActivity.this);
            }
        });
        LinearLayout layPer = (LinearLayout) findCachedView(ViewIds.layPer);
        layPer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PersonalinfoActivity.Companion.start(SetActivity.this);
            }
        });
        LinearLayout layFeedback = (LinearLayout) findCachedView(ViewIds.layFeedback);
        layFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (ClickUtils.isFastDoubleClick(R.id.layFeedback)) {
                    return;
                }
                FeedBackUI.start(SetActivity.this);
            }
        });
        LinearLayout layGX = (LinearLayout) findCachedView(ViewIds.layGX);
        layGX.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Each tap creates a new UpdateChecker, passing this activity as both constructor
                // arguments.
                new UpdateChecker(SetActivity.this, SetActivity.this).checkUpdate(false, true);
            }
        });


        LinearLayout layCache = (LinearLayout) findCachedView(ViewIds.layCache);
        layCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // requireNonNull throws if getContext returns null. The size is read again after
                // clearing, so the label shows the post-clear value.
                CacheUtils.clearCache(Objects.requireNonNull(SetActivity.this.getContext()));
                SetActivity.this.refreshCacheSize();
            }
        });
        TextView tv_exit_login = (TextView) findCachedView(ViewIds.tv_exit_login);
        tv_exit_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (ClickUtils.isFastDoubleClick(R.id.tv_exit_login)) {
                    return;
                }
                SetActivity setActivity = SetActivity.this;
                // The first listener only closes the dialog. The second logs out and then closes
                // it.
                DialogHelper.CustomDialog customDialog = DialogHelper.INSTANCE.createExitLoginDialog(setActivity, "确认退出登录", "退出后不会删除任何历史数据，下次登录仍然可以使用本账号", "取消", "确定退出", true, new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        Dialog currentDialog = SetActivity.this.dialog;
                        if (currentDialog != null) {
                            currentDialog.dismiss();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Logout runs on the app's current activity, which may not be this one. If
                        // there is none, a NullPointerException is thrown.
                        BaseActivity activity = App.Companion.getApp().getCurrentActivity();
                        if (activity == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        new LoginPresenter(activity, SetActivity.this).logout();
                        Dialog currentDialog = SetActivity.this.dialog;
                        if (currentDialog != null) {
                            currentDialog.dismiss();
                        }
                    }
                });
                // Stored before show() because the listeners read the field at click time, not at
                // creation.
                setActivity.dialog = customDialog;
                DialogHelper.CustomDialog shownDialog = SetActivity.this.dialog;
                if (shownDialog != null) {
                    shownDialog.show();
                }
            }
        });
    }

    public final void refreshCacheSize() {
        try {
            // Any exception from reading or displaying the size is printed, and the label keeps
            // its previous text.
            String cacheSize = CacheUtils.getCacheSize(Objects.requireNonNull(getContext()));
            TextView txtCache = (TextView) findCachedView(ViewIds.txtCache);
            Intrinsics.checkExpressionValueIsNotNull(txtCache, "txtCache");
            txtCache.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginSucceeded() {
        // Re-checks the login state after the presenter reports back, and shows or hides the
        // logout row to match.
        if (UserInfoModel.isLogin()) {
            TextView tv_exit_login = (TextView) findCachedView(ViewIds.tv_exit_login);
            Intrinsics.checkExpressionValueIsNotNull(tv_exit_login, "tv_exit_login");
            tv_exit_login.setVisibility(View.VISIBLE);
        } else {
            TextView tv_exit_login = (TextView) findCachedView(ViewIds.tv_exit_login);
            Intrinsics.checkExpressionValueIsNotNull(tv_exit_login, "tv_exit_login");
            tv_exit_login.setVisibility(View.GONE);
        }
        // Also asks the home screen to refresh, so changes here reach the rest of the app.
        App.Companion.getApp().getHomeUI().refresh();

    }

    /**
     * A failed logout leaves the screen unchanged.
     */
    @Override
    public void onLoginFailed() {
    }

    /**
     * Same caching as in other screens. A null result is stored but looked up again on the next
     * call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

}
