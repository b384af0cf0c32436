package app.resid;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.ad.bean.UserInfoRet;
import com.melrovex.calculator.stall.bean.StartRet;

/**
 * The user as the app keeps it between starts, in SharedPreferences: the server's token, the
 * device id it gave, the login state, the user's info and what the start config handed over.
 */
public class UserInfoModel {
    private static final String LOGIN = "login";
    private static final String TOKEN = "access_token";
    private static final String DEVICE_ID = "device_id";
    private static final String JPUSH_TOKEN = "jpush_token";
    private static final String VER_CODE = "ver_code";
    private static final String SHARE_INFO = "share_info";
    private static final String USER_INFO = "user_info";
    private static final String USER_COIN = "user_coin";

    private static SharedPreferences prefs() {
        return App.Companion.getApp().getSharedPreferences("user_info", 0);
    }

    private static String get(String key) {
        return prefs().getString(key, "");
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Signed in with WeChat; a guest holds only a device token. */
    public static boolean isLogin() {
        return prefs().getBoolean(LOGIN, false);
    }

    public static void setLoginState(boolean login) {
        prefs().edit().putBoolean(LOGIN, login).apply();
    }

    /** The server refused the token: the next start asks for a new one. */
    public static void setNeedLogin(boolean needLogin) {
        setLoginState(!needLogin);
    }

    public static String getToken() {
        return get(TOKEN);
    }

    public static void saveAccessToken(String token) {
        put(TOKEN, token);
    }

    public static String getDeviceId() {
        return get(DEVICE_ID);
    }

    public static void setDeviceId(String deviceId) {
        put(DEVICE_ID, deviceId);
    }

    /** The push token of this device, when a push service has stored one. */
    public static String getJpushToken() {
        return get(JPUSH_TOKEN);
    }

    /** The newest version code that the server offers. */
    public static String getVerCode() {
        return get(VER_CODE);
    }

    public static void setVerCode(String verCode) {
        put(VER_CODE, verCode);
    }

    /** What the app shares: title, text, image and link. */
    public static StartRet.WeiXinBean getShareInfo() {
        StartRet.WeiXinBean info = new Gson().fromJson(get(SHARE_INFO), StartRet.WeiXinBean.class);
        return info != null ? info : new StartRet.WeiXinBean();
    }

    public static void setShareInfo(StartRet.WeiXinBean shareInfo) {
        put(SHARE_INFO, new Gson().toJson(shareInfo));
    }

    public static void saveUserInfo(UserInfoRet userInfo) {
        put(USER_INFO, new Gson().toJson(userInfo));
    }

    private static UserInfoRet getUserInfo() {
        UserInfoRet info = new Gson().fromJson(get(USER_INFO), UserInfoRet.class);
        return info != null ? info : new UserInfoRet();
    }

    public static String getNickName() {
        return getUserInfo().getNickname();
    }

    public static String getHeadUri() {
        return getUserInfo().getHead_img();
    }

    public static void setUserCoin(int coin) {
        prefs().edit().putInt(USER_COIN, coin).apply();
    }
}
