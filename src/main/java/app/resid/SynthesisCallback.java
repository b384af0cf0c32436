package app.resid;

import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * The app's listeners of a speech synthesis: start, audio data with progress, finish and errors.
 */
public interface SynthesisCallback extends SpeechSynthesizerListener {
}
