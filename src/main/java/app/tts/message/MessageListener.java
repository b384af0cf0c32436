/*
 * Receives Baidu speech synthesizer callbacks and turns them into info or error log lines. Every
 * line passes through log(message, isError), so a subclass can redirect all output by overriding
 * that one method. Synthesized data chunks go through logProgress. Synthesis finish and speech
 * start and finish go through logInfo. Errors are logged and then announced app-wide by posting
 * CmdEvent.SYNTH_ERROR on the default EventBus. Synthesis start and speech progress callbacks do
 * nothing here.
 */
package app.tts.message;

import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

import app.resid.SynthesisCallback;
import com.melrovex.calculator.stall.ad.bean.CmdEvent;

import org.greenrobot.eventbus.EventBus;

public class MessageListener implements SynthesisCallback, SpeechSynthesizerListener {

    protected static final String TAG = "MessageListener";



    /**
     * Private, so a subclass method with the same signature does not replace it. The callbacks
     * below always use this one, yet they still reach an overridden log.
     */
    private void logInfo(String message){
        log(message+ "",false);
    }


    @Override
    public void onSynthesizeStart(String utteranceId) {

    }

    public void logProgress(String utteranceId, byte[] audioData, int progress){
        Log.i(TAG, "合成进度回调, progress：" + progress + ""+utteranceId);
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        logInfo(utteranceId + "");
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress, int engineType) {
        logProgress(utteranceId, audioData, progress);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        logInfo(utteranceId + "");
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {

    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        logInfo(utteranceId + "");
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        // Joins description, code and utterance id with no separators; description "x", code 5 and
        // id "u1" give "x5u1".
        StringBuilder message = new StringBuilder();
        message.append(error.description + "")
                .append(error.code + "")
                .append(utteranceId + "");
        logError(message + "");
        // Posted after logging, so the error text is already emitted when subscribers react.
        EventBus.getDefault().post(CmdEvent.SYNTH_ERROR);
    }

    public final void logError(String message) {
        log(message, true);
    }

    public void log(String message, boolean isError) {
        if (isError) {
            Log.e(TAG, message);
        } else {
            Log.i(TAG, message);
        }
    }


}
