/*
 * Supplies ONLINE as the default synthesis mode; interface fields are implicitly public, static
 * and final.
 */
package app.tts.message;

import com.baidu.tts.client.TtsMode;

public interface TtsConstants {
    TtsMode defaultMode = TtsMode.ONLINE;
}
