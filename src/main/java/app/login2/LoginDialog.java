/*
 * Asks a guest user to log in with WeChat and completes the login through LoginPresenter. onCreate
 * builds the presenter with the dialog as its listener and registers with EventBus before
 * initViews sets up the buttons. The confirm button sends a WeChat authorization request, and a
 * WeixinLoginReturnEvent later brings the authorization code to onEvent. The code reaches the
 * presenter half a second later, and onLoginSucceeded shows a tip and dismisses the dialog. onStop
 * unregisters from EventBus, so events posted after the dialog stops are not delivered to it.
 */
package app.login2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.bean.WeixinLoginReturnEvent;
import com.melrovex.calculator.stall.ui.activity.mine.WebTextUI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.login.LoginPresenter;
import app.share.ClickUtils;
import app.share.Logger;
import app.share.WeixinShare;

import app.message.MessageLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示登录页面
 *
 */
public class LoginDialog extends Dialog implements View.OnClickListener, LoginPresenter.LoginListener {

    public LoginPresenter presenter;
    public BaseActivity activity;

    public LoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_wechat);
        // The activity that is current at creation time is kept for the presenter and for the
        // liveness check before dismissing.
        activity = App.Companion.getApp().getCurrentActivity();
        presenter = new LoginPresenter(activity, this);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeixinLoginReturnEvent event) {
        Logger.logInfo("hhh---,onWeixinLoginReturnEvent:" + event.getResp().code);
        // MAIN delivery means this Handler is bound to the main looper; it waits 500 ms before
        // handing the captured event's code to the presenter.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                presenter.loginWithCode(event.getResp().code);
            }
        }, 500);

    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * 显示登录弹窗
     *
     * @param activity 当前页面
     */
    public static void showLoginDialog(BaseActivity activity) {
        // onCreate, and with it EventBus registration and view setup, runs on the first show call.
        LoginDialog dialog = new LoginDialog(activity, R.style.CustomConfirmDialog);
        dialog.show();
    }

    public final void initViews() {
        this.setContentView(R.layout.qbb_dialog_login);
        // Back presses and outside taps can't close the dialog; only the close icon or a
        // successful login dismisses it.
        setCancelable(false);
        TextView tv_title = findViewById(R.id.confirm_title);
        TextView tv_content = findViewById(R.id.confirm_msg);

        ImageView ivClose = findViewById(R.id.iv_close);
        Button btn_confirm = findViewById(R.id.btnConfirm);
        tv_title.setText("登录提醒");
        tv_content.setText("您正在使用游客身份使用APP");
        btn_confirm.setText("微信登录");
        btn_confirm.setTextColor(App.Companion.getApp().getResources().getColor(R.color.white));
        btn_confirm.setBackgroundResource(R.drawable.shape_button_green);
        btn_confirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        findViewById(R.id.tvUserProduce).setOnClickListener(this);
        findViewById(R.id.tvUserPrivate).setOnClickListener(this);
    }

    @Override
    public void onLoginSucceeded() {
        MessageLogger.INSTANCE.show("登录成功");
        // Dismisses only while the dialog is shown and the host activity isn't finishing, so no
        // dismiss is attempted on a window whose activity is going away.
        if (isShowing()) {
            if (activity != null && !activity.isFinishing()) {
                dismiss();
            }
        }
    }


    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvUserProduce://用户协议
                WebTextUI.start(App.Companion.getApp(), 1);
                break;
            case R.id.tvUserPrivate://隐私政策
                WebTextUI.start(App.Companion.getApp(), 2);
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btnConfirm:
                // Taps on the login button that repeat within ClickUtils' default interval are
                // ignored, so one burst of taps sends one request.
                if (!ClickUtils.isFastDoubleClick(R.id.btnConfirm)) {
                    if (WeixinShare.helper.isWeixinInstalled()) {
                        // send oauth request
                        final SendAuth.Req req = new SendAuth.Req();
                        // Requests the user-info scope; the state string travels with the request
                        // and WeChat returns it with the response.
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        WeixinShare.helper.ensureWxApi().sendReq(req);
                    } else {
                        MessageLogger.INSTANCE.show("请安装微信app以后再使用此功能");
                    }
                }
                break;
            default:
                break;
        }
    }
}
