package app.tts.message;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

public class SynthesisParams {
    public String utteranceId;

    public String voice;

    public String text;

    public TtsMode mode;

    public SpeechSynthesizerListener listener;

    public Map<String,String> params;

    public SynthesisParams(String utteranceId, String voice,String text, TtsMode mode, Map<String, String> params, SpeechSynthesizerListener listener) {
        this.utteranceId = utteranceId;
        this.voice = voice;
        this.text = text;
        this.mode = mode;
        this.params = params;
        this.listener = listener;
    }

    /**
     * The fourth string argument is ignored.
     */
    public SynthesisParams(String utteranceId, String voice, String text, String extra, TtsMode mode, Map<String, String> params, SpeechSynthesizerListener listener) {
        this(utteranceId, voice, text, mode, params, listener);
    }

    public String getUtteranceId() {
        return utteranceId;
    }

    public String getVoice() { return voice; }

    public String getText() { return text; }

    public TtsMode getMode() { return mode; }

    public SpeechSynthesizerListener getListener() {
        return listener;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
