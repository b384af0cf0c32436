package app.login;

import com.melrovex.calculator.stall.ad.bean.UserInfoRet;
import com.melrovex.calculator.stall.network.Response;

import app.net.api.BaseObserver;
import app.resid.view.BaseNetView;

/**
 * Takes the user info of a login and hands it, a second later on the UI thread, to
 * UserInfoRunnable through DelayedUiRunner.
 */
public final class LoginObserver extends BaseObserver<UserInfoRet> {
    public final LoginPresenter presenter;

    public LoginObserver(LoginPresenter presenter, BaseNetView view, boolean showDialog, boolean showToast) {
        super(view, showDialog, showToast);
        this.presenter = presenter;
    }

    @Override
    public void onNext(Response<UserInfoRet> t) {
        DelayedUiRunner runner = new DelayedUiRunner(this, t);
        new Thread(runner::invoke).start();
    }

    public static void superOnNext(LoginObserver observer, Response response) {
        observer.baseOnNext(response);
    }

    private void baseOnNext(Response<UserInfoRet> t) {
        super.onNext(t);
    }
}
