/*
 * Process-wide static settings with no values set here, readable and writable by any code.
 */
package app.player.config;

public class AppConfig {
    public static String audioDir;
    public  static String appVersion;
    public  static boolean debugMode;
}
