/*
 * Base Observer for the Response-wrapped requests in ApiService. It optionally shows a loading
 * dialog as soon as it is built and dismisses it in onNext, onCompleted and onError. It shows a
 * fixed no-network toast on any error, sends the app to the welcome screen on Status 551, and
 * toasts ErrorMsg for other statuses except 200 and 258.
 */
package app.net.api;

import android.widget.Toast;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.network.Response;
import com.melrovex.calculator.stall.ui.activity.WelcomeActvity;

import app.resid.UserInfoModel;
import app.resid.view.BaseNetView;
import app.share.Logger;

import rx.Observer;

import app.message.MessageLogger;

/**
 * @Description: 基础Retrofit网络Observer
 */
public abstract class BaseObserver<T> implements Observer<Response<T>> {

    public final BaseNetView baseNetView;
    public final boolean showDialog;
    public final boolean showToast;
    /**
     *
     * @param baseNetView view used to show and dismiss the loading dialog
     * @param showDialog whether to show a loading dialog while the request runs
     * @param showToast  display toast
     */
    public BaseObserver(BaseNetView baseNetView, boolean showDialog,
                        boolean showToast) {
        this.baseNetView=baseNetView;
        this.showDialog=showDialog;
        this.showToast=showToast;
        Logger.logError("XtmObserver:init~~~~");
        // The dialog opens when the observer is constructed, before any subscription.
        if (showDialog)baseNetView.showDialog("");
    }

    public final BaseNetView getBaseNetView() {
        return baseNetView;
    }

    public final boolean getShowDialog() {
        return showDialog;
    }

    @Override
    public void onCompleted() {
        if (showDialog)baseNetView.dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        if (e!=null)e.printStackTrace();
        if (showDialog)baseNetView.dismissDialog();
        if (showToast){
            Logger.logDebug("hhh---,"+"ErrorCode     "+"没有网络，请检查你的网络设置");
            // Every failure shows the same no-network text, whatever the cause.
            Toast.makeText(App.Companion.getApp(), "没有网络，请检查你的网络设置",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onNext(Response<T> t) {
        // 551: login token rejected, 258: status that shows no error toast
        if (t.Status == 551){
            UserInfoModel.setNeedLogin(true);
            WelcomeActvity.launcher.start(App.Companion.getApp());
            MessageLogger.INSTANCE.show("登录验证失败");
        }else if(t.Status!=258&&t.Status!=200){
            if (t.ErrorMsg!=null&&showToast){
                Toast.makeText(App.Companion.getApp(), t.ErrorMsg,Toast.LENGTH_SHORT).show();
            }
        }

        // After a normal emission, onNext and then onCompleted both call dismissDialog.
        if (showDialog)baseNetView.dismissDialog();
    }
}
