/*
 * Drives the startup screen's network and permission steps and reports each outcome through
 * StartupView callbacks. refreshToken skips straight to onUserInfoLoaded when already logged in;
 * otherwise it fetches a token for the device id, saves it and chains into loadUserInfo.
 * loadStartConfig sends the screen size, stores the returned settings in Constant and
 * UserInfoModel, then either shows a forced update or goes to main. Every request runs through
 * RequestHelper with a BaseObserver bound to the shared activity, created with both of its boolean
 * flags false.
 */
package app.launch;

import android.text.TextUtils;
import android.widget.Toast;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.BaseActivity;
import com.melrovex.calculator.stall.ad.bean.GetToKenRet;
import com.melrovex.calculator.stall.ad.bean.UserInfoRet;
import com.melrovex.calculator.stall.bean.StartRet;
import com.melrovex.calculator.stall.network.Response;

import app.resid.view.BaseNetView;
import app.request.RequestHelper;
import app.net.api.BaseObserver;
import app.resid.Constant;
import app.resid.UserInfoModel;
import app.share.Logger;
import app.share.ScreenUtil;
import app.share.UpdateChecker;

import com.google.gson.Gson;

public final class StartupPresenter {

    public final StartupView view;
    /**
     * Public and mutable; each request or permission check reads it when that call starts, so
     * reassigning it affects only later calls.
     */
    public BaseActivity activity;

    public StartupPresenter(StartupView view, BaseActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * 未登录时获取token，然后获取用户信息
     */
    public final void refreshToken() {
        // Already logged in: no token request is made and the view is told user info is ready.
        if (UserInfoModel.isLogin()) {
            view.onUserInfoLoaded();
            return;
        }
        // The token request is keyed by the stored device id and the fixed app type; a failure
        // reports onLoadFailed.
        RequestHelper.INSTANCE.request(App.Companion.getXtmLoginService().getToken(
                UserInfoModel.getDeviceId(), Constant.ApiConfig.APP_TYPE), new BaseObserver<GetToKenRet>(activity, false, false) {
            public void onError(Throwable e) {
                super.onError(e);
                view.onLoadFailed();
            }

            public void onNext(Response<GetToKenRet> t) {
                super.onNext(t);
                // Saves the token, then chains into loadUserInfo, whose result decides between
                // onUserInfoLoaded and onLoadFailed.
                UserInfoModel.saveAccessToken(t.Result.getAccess_token());
                loadUserInfo();
            }
        });
    }

    /**
     * 获取启动配置，检查更新
     */
    public final void loadStartConfig() {
        // Screen width and height are sent as decimal strings, e.g. 1080 and 1920 become "1080"
        // and "1920".
        RequestHelper.INSTANCE.request(App.Companion.getXtmService().getStartConfig(
                String.valueOf(ScreenUtil.getInstance(App.Companion.getApp()).getScreenWidth()), String.valueOf(ScreenUtil.getInstance(App.Companion.getApp()).getScreenHeight())), new BaseObserver<StartRet>(activity, false, false) {

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // Mask 1 marks the loading argument as defaulted, so view.startError receives
                // false; a no-network toast follows.
                StartupView.DefaultImpls.startError(view, false, 1, null);
                Toast.makeText(App.Companion.getApp(), "没有网络，请检查你的网络设置", Toast.LENGTH_SHORT).show();

            }

            public void onNext(Response<StartRet> t) {
                super.onNext(t);
                // Only Status 200 applies the config; any other status calls startError and shows
                // the server's ErrorMsg.
                if (t.Status == 200) {
                    // TextUtils.isEmpty is true for null or empty, so such values leave the
                    // existing taoPassword and device id unchanged.
                    if (!TextUtils.isEmpty(t.Result.getTaoPassword())) {
                        Constant.taoPassword = t.Result.getTaoPassword();
                    }
                    if (!TextUtils.isEmpty(t.Result.getDeviceId())) {
                        UserInfoModel.setDeviceId(t.Result.getDeviceId());
                    }
                    // Version code and share info are stored before the update decision, so they
                    // are saved on both branches.
                    UserInfoModel.setVerCode(t.Result.getUpdate().getVerCode());
                    UserInfoModel.setShareInfo(t.Result.getWeiXin());
                    // When needForceUpdate returns true for the lowest version code, the update
                    // prompt is shown instead of going to main.
                    if (UpdateChecker.Companion.needForceUpdate(t.Result.getUpdate().getLowVerCode())) {
                        view.showUpdate(t.Result.getUpdate().getLowVerCode(), t.Result.getUpdate().getLowMsg(), t.Result.getUpdate().getDownUrl());
                    } else {
                        view.goToMain();
                    }
                } else {
                    StartupView.DefaultImpls.startError(view, false, 1, null);
                    Toast.makeText(App.Companion.getApp(), t.ErrorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requests six permissions in one check; onGranted forwards to onPermissionsGranted, and no
     * denial callback is overridden here.
     */
    public final void requestPermissions() {
        String[] permissions = new String[]{BaseActivity.Permission.READ_PHONE_STATE.getPermissionName(),
                BaseActivity.Permission.EXTRA_STORAGE.getPermissionName(), BaseActivity.Permission.LOCATION.getPermissionName(),
                BaseActivity.Permission.MODIFY_AUDIO_SETTINGS.getPermissionName(), BaseActivity.Permission.ACCESS_NETWORK_STATE.getPermissionName(),
                BaseActivity.Permission.FINE_LOCATION.getPermissionName()};
        activity.checkPermission(permissions, new BaseActivity.PermissionCallback() {
            @Override
            public final void onGranted() {
                view.onPermissionsGranted();
            }
        });
    }

    /**
     * 获取用户信息
     */
    public final void loadUserInfo() {
        RequestHelper.INSTANCE.request(App.Companion.getXtmLoginService().getUserInfo(), new BaseObserver<UserInfoRet>(activity, false, false) {
            public void onError(Throwable e) {
                super.onError(e);
                view.onLoadFailed();
            }

            public void onNext(Response<UserInfoRet> t) {
                super.onNext(t);
                // A non-200 status is handled like a network error and reports onLoadFailed.
                if (t.Status == 200) {
                    Logger.logInfo("t" + new Gson().toJson(t));
                    UserInfoModel.saveUserInfo(t.Result);
                    view.onUserInfoLoaded();
                } else {
                    view.onLoadFailed();
                }
            }
        });
    }

    /**
     * Callbacks the presenter drives; the presenter calls startError only through DefaultImpls,
     * never directly.
     */
    public interface StartupView {
        void showUpdate(String lowVerCode, String msg, String downloadUrl);

        void startError(boolean loading);

        void goToMain();

        void onPermissionsGranted();

        void onLoadFailed();

        void onUserInfoLoaded();

        /**
         * startError 的默认参数实现
         */
        final class DefaultImpls {
            /**
             * Bit 0 of mask means loading was omitted and is replaced by false: mask 1 with
             * loading true passes false, mask 0 passes loading through. A non-null marker throws.
             */
            public static void startError(StartupView view, boolean loading, int mask, Object marker) {
                if (marker != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startError");
                }
                view.startError((mask & 1) != 0 ? false : loading);
            }
        }
    }

    /**
     * 推送
     */
    public final void registerJpushToken(BaseNetView activity) {
        // Uploads the stored push token; the given activity serves as both owner and observer
        // context, and the response is handled only by BaseObserver.
        RequestHelper.INSTANCE.request(App.Companion.getXtmService().addDeviceToken(
                UserInfoModel.getJpushToken()), new JpushTokenSubscriber(activity, activity, false, false));
    }

}
