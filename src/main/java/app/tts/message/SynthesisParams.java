/*
 * Bundles the app id, key pair, engine mode, extra string parameters and callback listener used to
 * set up a Baidu speech synthesizer. Fields are public and are also read through getters. The map
 * and listener are held by reference as passed, so later changes the caller makes to the map are
 * visible here.
 */
package app.tts.message;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

public class SynthesisParams {
    public String appId;

    public String apiKey;

    public String secretKey;

    public TtsMode mode;

    public SpeechSynthesizerListener listener;

    /**
     * Stored without copying; nothing here rejects null.
     */
    public Map<String,String> params;

    public SynthesisParams(String appId, String apiKey,String secretKey, TtsMode mode, Map<String, String> params, SpeechSynthesizerListener listener) {
        this.appId = appId;
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        this.mode = mode;
        this.params = params;
        this.listener = listener;
    }

    /**
     * The fourth string argument is ignored.
     */
    public SynthesisParams(String appId, String apiKey, String secretKey, String extra, TtsMode mode, Map<String, String> params, SpeechSynthesizerListener listener) {
        // Delegates to the six-argument constructor, so both forms leave identical state.
        this(appId, apiKey, secretKey, mode, params, listener);
    }

    public String getAppId() {
        return appId;
    }

    public String getApiKey() { return apiKey; }

    public String getSecretKey() { return secretKey; }

    public TtsMode getMode() { return mode; }

    public SpeechSynthesizerListener getListener() {
        return listener;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
