package app.tts.message;

import android.content.Context;
import android.os.Handler;

import com.baidu.tts.client.SpeechSynthesizer;

import java.util.Map;

/**
 * Sets up the speech engine from SynthesisParams (appId, apiKey and secretKey come first) and
 * passes the app's calls on; each call answers the engine's result code, 0 for success.
 */
public class SpeechSynthesizerWrapper {
    public final SpeechSynthesizer synthesizer;
    /** The wrapper that set the one engine up last; only it releases the engine. */
    private static SpeechSynthesizerWrapper last;

    public SpeechSynthesizerWrapper(Context context, SynthesisParams params, Handler handler) {
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context);
        synthesizer.setSpeechSynthesizerListener(params.getListener());
        synthesizer.setAppId(params.getAppId());
        synthesizer.setApiKey(params.getApiKey(), params.getSecretKey());
        setParams(params.getParams());
        synthesizer.initTts(params.getMode());
        last = this;
    }

    public void setParams(Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            synthesizer.setParam(param.getKey(), param.getValue());
        }
    }

    public int speak(String text) {
        return synthesizer.speak(text);
    }

    public int synthesize(String text) {
        return synthesizer.synthesize(text);
    }

    public int pause() {
        return synthesizer.pause();
    }

    public int resume() {
        return synthesizer.resume();
    }

    public int stop() {
        return synthesizer.stop();
    }

    public void release() {
        if (last != this) {
            return;
        }
        synthesizer.release();
    }
}
