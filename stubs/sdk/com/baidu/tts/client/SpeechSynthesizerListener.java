// Stand-in for the Baidu speech synthesis SDK (not served): synthesis and speech callbacks. They
// come on the engine's worker thread. progress counts the characters done.
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {

    void onSynthesizeStart(String utteranceId);

    /** audioData is 16-bit little-endian mono PCM at 16000 Hz. */
    void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress, int engineType);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
