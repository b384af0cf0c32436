/*
 * Saves synthesized PCM audio to one file per utterance, then hands each callback to the parent
 * listener. onSynthesizeStart removes a file left from an earlier run with the same id. Each data
 * chunk is then appended, so the file grows in the order the chunks arrive.
 */
package app.tts.message;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the synthesized audio to output-<utteranceId>.pcm in dir, then reports the progress to
 * the handler.
 */
public class TtsMessageListener extends UiMessageListener {
    public final String dir;

    public TtsMessageListener(Handler handler, String dir) {
        super(handler);
        this.dir = dir;
    }

    /**
     * The same utteranceId always maps to the same path, which is how the start and data callbacks
     * meet on one file. For example, "7" gives dir/output-7.pcm.
     */
    public File pcmFile(String utteranceId) {
        return new File(dir, "output-" + utteranceId + ".pcm");
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
        // Writes append, so without this delete a repeated id would add new audio after the old.
        // The result is ignored, so a missing file does no harm.
        pcmFile(utteranceId).delete();
        super.onSynthesizeStart(utteranceId);
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress, int engineType) {
        // The file is opened in append mode and closed after each chunk. A failed write is only
        // logged, and the parent is still notified.
        try (FileOutputStream out = new FileOutputStream(pcmFile(utteranceId), true)) {
            out.write(audioData);
        } catch (IOException e) {
            logError(e.toString());
        }
        super.onSynthesizeDataArrived(utteranceId, audioData, progress, engineType);
    }
}
