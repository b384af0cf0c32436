package app.resid;

import com.melrovex.calculator.stall.App;

import app.player.config.AppConfig;
import app.share.FileUtil;

/**
 * App-wide settings: server addresses, ids of the outside services, folders and keys.
 */
public class AppConstant {
    /** The channel read from the package; "default" when it holds none. */
    public static String channel = "default";
    /** Bundle key of the page that HomeUI opens. */
    public static String extraKey = "extra_page";
    /** Umeng app key. */
    public static String appKey = "stall_umeng_key";
    public static String splashAdId = "887000001";
    /** Downloads go to <external storage>/saveDir<name>.mp3. */
    public static String saveDir = "astallYuYing/";
    public static String APK_DIR = "/apk/";
    public static String crashDirName = "/crash/";

    /** Sets the values that need the running app: the folder of the synthesized audio. */
    public static void init() {
        AppConfig.audioDir = FileUtil.getModelDir(App.Companion.getApp()) + "/";
    }

    /** The servers; all three point at the server stand-in on this machine. */
    public static class ApiConfig {
        public static String BASE_URL = "http://localhost:8765";
        public static String LOGIN_BASE_URL = "http://localhost:8765";
        public static String File_BASE_URL = "http://localhost:8765";
        public static String API_VERSION = "v1";
        public static String LOGIN_API_VERSION = "v1";
        public static String SCHEME = "stall";
        public static int pageLimit = 20;
    }

    public static class WeChat {
        public static String appId = "wx_stall_app_id";
    }

    public static class AdConfig {
        public static String appId = "5000001";
        public static String[] bannerIds = {"945000001", "945000002"};
        public static String videoId = "945000003";
    }
}
