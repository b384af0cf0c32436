/*
 * Sends login-service requests through RequestHelper, each answered by an observer that checks
 * Response.Status. Status 200 moves the chain on: loginWithCode and requestDeviceToken store a
 * token and call requestUserInfo, while logout clears the login state and then calls
 * requestDeviceToken. Other statuses and errors call onLoginFailed and show a message through
 * MessageLogger. The activity and listener set at construction are shared with the observers.
 */
package app.login;

import android.text.TextUtils;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.ad.bean.GetToKenRet;
import com.melrovex.calculator.stall.ad.bean.UserInfoRet;
import com.melrovex.calculator.stall.network.Response;

import app.message.MessageLogger;
import app.net.api.BaseObserver;
import app.resid.Constant;
import app.resid.UserInfoModel;
import app.request.RequestHelper;

/**
 * Login runs as a chain: get a token from a code or from the device id, then requestUserInfo fetches
 * user info through LoginObserver. Every failure path calls onLoginFailed and shows a message.
 */
public final class LoginPresenter {
    /**
     * onLoginSucceeded is called from UserInfoRunnable, after a status-200 user-info response has
     * been saved.
     */
    public interface LoginListener {
        void onLoginSucceeded();
        void onLoginFailed();
    }

    public final BaseActivity activity;
    public final LoginListener listener;

    public LoginPresenter(BaseActivity mActivity, LoginListener loginListener) {
        this.activity = mActivity;
        this.listener = loginListener;
    }

    /**
     * Static accessors through which the observer classes reach the presenter's listener, activity
     * and requestUserInfo.
     */
    public static final LoginListener getListener(LoginPresenter presenter) {
        return presenter.listener;
    }

    public static final BaseActivity getActivity(LoginPresenter presenter) {
        return presenter.activity;
    }

    public static final void triggerRequestUserInfo(LoginPresenter presenter) {
        presenter.requestUserInfo();
    }

    public final void loginWithCode(String code) {
        RequestHelper.INSTANCE.request(App.Companion.getXtmLoginService().getTokenByCode(code, Constant.ApiConfig.APP_TYPE), new BaseObserver<GetToKenRet>(this.activity, true, false) {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // Transport errors show a fixed message, while a non-200 status below shows the
                // server's ErrorMsg.
                LoginPresenter.getListener(LoginPresenter.this).onLoginFailed();
                MessageLogger.INSTANCE.show("没有网络，请检查你的网络设置");
            }

            @Override
            public void onNext(Response<GetToKenRet> t) {
                super.onNext(t);
                if (t.Status == 200) {
                    GetToKenRet o = t.Result;
                    // An empty token is not saved, but requestUserInfo still runs and uses whatever
                    // token is already stored.
                    if (!TextUtils.isEmpty(o.getAccess_token())) {
                        UserInfoModel.saveAccessToken(o.getAccess_token());
                        // Only a code login sets the login state to true; the device-token path
                        // leaves it as it is.
                        UserInfoModel.setLoginState(true);
                    }
                    LoginPresenter.triggerRequestUserInfo(LoginPresenter.this);
                } else  {
                    LoginPresenter.getListener(LoginPresenter.this).onLoginFailed();
                    MessageLogger.INSTANCE.show(t.ErrorMsg);
                }
            }
        });
    }

    /**
     * Gets a token for the device id with no user code; logout calls this after clearing the login
     * state.
     */
    public final void requestDeviceToken() {
        RequestHelper.INSTANCE.request(App.Companion.getXtmLoginService()
                .getToken(UserInfoModel.getDeviceId(), Constant.ApiConfig.APP_TYPE), new BaseObserver<GetToKenRet>(this.activity, false, false) {
            @Override
            public void onNext(Response<GetToKenRet> t) {
                super.onNext(t);
                if (t.Status == 200) {
                    GetToKenRet o = t.Result;
                    // Saved even when empty, unlike in loginWithCode, and without touching the
                    // login state.
                    UserInfoModel.saveAccessToken(o.getAccess_token());
                    LoginPresenter.this.requestUserInfo();
                }
                else  {
                    // A non-200 status shows the same fixed message as onError rather than
                    // ErrorMsg.
                    LoginPresenter.getListener(LoginPresenter.this).onLoginFailed();
                    MessageLogger.INSTANCE.show("没有网络，请检查你的网络设置");
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                LoginPresenter.getListener(LoginPresenter.this).onLoginFailed();
                MessageLogger.INSTANCE.show("没有网络，请检查你的网络设置");
            }
        });
    }

    public final void logout() {
        // Sign-out starts with a user-info request, and only its status decides whether to go on.
        RequestHelper.INSTANCE.request(App.Companion.getXtmLoginService().getUserInfo(), new BaseObserver<UserInfoRet>(this.activity, true, false) {
            @Override
            public void onNext(Response<UserInfoRet> t) {
                super.onNext(t);
                if (t.Status == 200) {
                    // Signing out: the login state is cleared before the device-token request, so it
                    // stays cleared even if that request then fails.
                    UserInfoModel.setLoginState(false);
                    // requestDeviceToken calls requestUserInfo on status 200, so a completed
                    // sign-out ends in a user-info request made with the device token.
                    requestDeviceToken();
                } else  {
                    LoginPresenter.getListener(LoginPresenter.this).onLoginFailed();
                    MessageLogger.INSTANCE.show(t.ErrorMsg);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);

                LoginPresenter.getListener(LoginPresenter.this).onLoginFailed();
                MessageLogger.INSTANCE.show("没有网络，请检查你的网络设置");
            }
        });
    }

    public final void requestUserInfo() {
        // The outcome is reported by UserInfoRunnable, which gets this observer and its response
        // through DelayedUiRunner after a one-second wait.
        RequestHelper.INSTANCE.request(App.Companion.getXtmLoginService().getUserInfo(), new LoginObserver(this, activity, true, true));
    }
}
