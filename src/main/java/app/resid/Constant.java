package app.resid;

/**
 * Values the server hands the app at start.
 */
public class Constant {
    /** The password text of the start config; empty until the server sends one. */
    public static String taoPassword = "";

    public static class ApiConfig {
        /** The app type sent with the device token request. */
        public static String APP_TYPE = "stall";
    }
}
