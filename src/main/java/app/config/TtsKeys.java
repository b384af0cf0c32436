package app.config;

/**
 * Credentials of the speech synthesis service (a setting; the speech stand-in checks none).
 */
public class TtsKeys {
    public static final String APP_ID = "stall-tts-app";
    public static final String APP_KEY = "stall-tts-key";
    public static final String SECRET_KEY = "stall-tts-secret";
}
