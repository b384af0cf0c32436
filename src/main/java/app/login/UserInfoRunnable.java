/*
 * Finishes a login on the UI thread, where DelayedUiRunner posts it: it first calls
 * LoginObserver.superOnNext with the response, then on status 200 saves user info, posts
 * CmdEvent.LOGIN and reports success, or else reports failure with ErrorMsg.
 */
package app.login;

import com.melrovex.calculator.stall.ad.bean.CmdEvent;
import com.melrovex.calculator.stall.ad.bean.UserInfoRet;
import com.melrovex.calculator.stall.network.Response;

import app.message.MessageLogger;
import app.resid.UserInfoModel;

import org.greenrobot.eventbus.EventBus;

public final class UserInfoRunnable implements Runnable {
    public final DelayedUiRunner runner;

    @Override
    public final void run() {
        LoginObserver.superOnNext(runner.observer, runner.response);
        Response response = runner.response;
        if (response.Status == 200) {
            // Result is cast to UserInfoRet, so another payload type throws ClassCastException
            // here.
            UserInfoModel.saveUserInfo((UserInfoRet) response.Result);
            EventBus.getDefault().post(CmdEvent.LOGIN);
            LoginPresenter.getListener(runner.observer.presenter).onLoginSucceeded();
        } else {
            LoginPresenter.getListener(runner.observer.presenter).onLoginFailed();
            MessageLogger.INSTANCE.show(runner.response.ErrorMsg);
        }

    }

    public UserInfoRunnable(DelayedUiRunner runner) {
        super();
        this.runner = runner;
    }
}
