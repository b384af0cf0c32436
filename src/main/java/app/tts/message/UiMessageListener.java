/*
 * Extends the logging listener so each log line, besides going to Logcat, is sent to a UI Handler
 * as message what 0 carrying the text plus a newline. Synthesis progress is sent as what 2 and
 * speech playback progress as what 1, both with the progress value in arg1. Because log is
 * overridden here, the base class's info and error callbacks also reach the handler.
 */
package app.tts.message;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.share.Logger;

public class UiMessageListener extends MessageListener {

    public Handler mainHandler;

    /**
     * 通过handler来动态展示日志
     */

    public UiMessageListener(Handler handler) {
        this.mainHandler = handler;


    }

    @Override
    public void logProgress(String utteranceId, byte[] audioData, int progress) {
        super.logProgress(utteranceId, audioData, progress);
        Logger.logDebug("hhh-- utteranceId:" + utteranceId
                + "--progress=" + progress);
        mainHandler.sendMessage(mainHandler.obtainMessage(2,
                progress, 0));
    }

    /**
     * Same signature as the base's private logInfo but not an override, so base callbacks never
     * call this one.
     */
    public void logInfo(String message) {
        log(message, false);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
        mainHandler.sendMessage(mainHandler.obtainMessage(1,
                progress, 0));
    }

    @Override
    public void log(String message, boolean isError) {
        sendToHandler(message, isError, 0);
    }

    public void sendToHandler(String message, boolean isError, int what) {
        // Calls the base log directly, since calling log would loop back into this method.
        super.log(message, isError);
        if (mainHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = message + ""  + "\n";
            mainHandler.sendMessage(msg);

            // Logs the text a second time under another tag, so it appears twice in Logcat
            // whenever a handler is set.
            Log.i("UiMessageListener", message);
        }
    }


}
