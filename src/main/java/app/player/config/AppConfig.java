package app.player.config;

public class AppConfig {
    public static String appName;
    public  static String appVersion;
    public  static boolean debugMode;
}
