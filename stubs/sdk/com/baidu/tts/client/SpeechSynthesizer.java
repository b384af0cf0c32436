// Stand-in for the Baidu speech synthesis SDK (not served): a local engine that turns text into
// 16-bit mono PCM at 16000 Hz, one short tone per character (silence for spaces and punctuation),
// and reports it through the SpeechSynthesizerListener. Nothing goes over the network and no
// credentials are checked. speak() also reports speech progress, paced like playback (no sound).
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";

    static final int ERROR_NOT_INIT = -1;
    static final int ERROR_TEXT_EMPTY = -2;
    static final int ERROR_BAD_PARAM = -3;

    private static final String TAG = "SpeechSynthesizer";
    private static final int SAMPLE_RATE = 16000;
    private static final int ENGINE_TYPE = 0;
    private static final int DEFAULT_LEVEL = 5;

    private static SpeechSynthesizer instance;

    private Context context;
    private volatile SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private final Map<String, String> params = new ConcurrentHashMap<>();
    private ExecutorService worker;
    private final AtomicInteger generation = new AtomicInteger();
    private final Object pauseLock = new Object();
    private boolean paused;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    /**
     * secretKey is neither kept nor used in this stub, while the Baidu SDK uses the API key and
     * secret key pair to authorize online synthesis.
     */
    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        return 0;
    }

    /**
     * Always returns 0 in this stub, with no check of appId or the keys, while the Baidu SDK
     * validates its credentials at initialization and can return an error code. Calling it is
     * still required here, because it creates the worker without which submit() returns
     * ERROR_NOT_INIT.
     */
    public synchronized int initTts(TtsMode mode) {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
        LoggerProxy.d(TAG, "initTts " + mode + " appId=" + appId);
        return 0;
    }

    public int setParam(String key, String value) {
        if (key == null || value == null) {
            return ERROR_BAD_PARAM;
        }
        params.put(key, value);
        return 0;
    }

    public int speak(String text) {
        return speak(text, "0");
    }

    public int speak(String text, String utteranceId) {
        return submit(text, utteranceId, true);
    }

    public int synthesize(String text) {
        return synthesize(text, "0");
    }

    public int synthesize(String text, String utteranceId) {
        return submit(text, utteranceId, false);
    }

    /** Holds speech progress until resume(); synthesis itself goes on. */
    public int pause() {
        synchronized (pauseLock) {
            paused = true;
        }
        return 0;
    }

    public int resume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
        return 0;
    }

    /** Drops the current and queued texts; no further callbacks come for them. */
    public int stop() {
        generation.incrementAndGet();
        return resume();
    }

    public synchronized int release() {
        stop();
        if (worker != null) {
            worker.shutdownNow();
            worker = null;
        }
        listener = null;
        context = null;
        return 0;
    }

    private synchronized int submit(final String text, final String utteranceId, final boolean speak) {
        if (worker == null) {
            return ERROR_NOT_INIT;
        }
        final int gen = generation.get();
        final Map<String, String> settings = new HashMap<>(params);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                work(text, utteranceId, speak, gen, settings);
            }
        });
        return 0;
    }

    private void work(String text, String utteranceId, boolean speak, int gen, Map<String, String> settings) {
        SpeechSynthesizerListener l = listener;
        if (l == null || gen != generation.get()) {
            return;
        }
        if (text == null || text.trim().isEmpty()) {
            l.onError(utteranceId, new SpeechError(ERROR_TEXT_EMPTY, "text is empty"));
            return;
        }
        LoggerProxy.d(TAG, (speak ? "speak " : "synthesize ") + utteranceId + ", " + text.length() + " chars");
        int[] chars = text.codePoints().toArray();
        long[] millis = new long[chars.length];
        l.onSynthesizeStart(utteranceId);
        for (int i = 0; i < chars.length; i++) {
            if (gen != generation.get()) {
                return;
            }
            byte[] pcm = tone(chars[i], settings);
            millis[i] = pcm.length / 2 * 1000L / SAMPLE_RATE;
            l.onSynthesizeDataArrived(utteranceId, pcm, i + 1, ENGINE_TYPE);
        }
        l.onSynthesizeFinish(utteranceId);
        if (!speak) {
            return;
        }
        l.onSpeechStart(utteranceId);
        try {
            for (int i = 0; i < chars.length; i++) {
                synchronized (pauseLock) {
                    while (paused) {
                        pauseLock.wait();
                    }
                }
                Thread.sleep(millis[i]);
                if (gen != generation.get()) {
                    return;
                }
                l.onSpeechProgressChanged(utteranceId, i + 1);
            }
        } catch (InterruptedException e) {
            return;
        }
        l.onSpeechFinish(utteranceId);
    }

    /**
     * One character's sound: 200 ms at speed 5 (400 ms at 0, 100 ms at 15); a sine whose pitch
     * follows the character, the speaker and the pitch level; loudness follows the volume level.
     */
    private static byte[] tone(int ch, Map<String, String> settings) {
        int speed = level(settings.get(PARAM_SPEED));
        int pitch = level(settings.get(PARAM_PITCH));
        int volume = level(settings.get(PARAM_VOLUME));
        String speaker = settings.get(PARAM_SPEAKER);
        int samples = SAMPLE_RATE * 2 / (5 + speed);
        byte[] pcm = new byte[samples * 2];
        if (!Character.isLetterOrDigit(ch)) {
            return pcm;
        }
        double speakerFactor = 1 + ((speaker == null ? 0 : speaker.hashCode() & 0x7fffffff) % 4) * 0.25;
        double freq = (200 + (ch % 12) * 25) * speakerFactor * Math.pow(2, (pitch - 5) / 10.0);
        double amplitude = 32767 * 0.8 * volume / 15.0;
        int ramp = samples / 10;
        for (int i = 0; i < samples; i++) {
            double envelope = Math.min(1.0, Math.min(i, samples - 1 - i) / (double) ramp);
            short s = (short) (amplitude * envelope * Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    /** A 0..15 level; anything else gives the default 5. */
    private static int level(String value) {
        try {
            int v = Integer.parseInt(value.trim());
            return v >= 0 && v <= 15 ? v : DEFAULT_LEVEL;
        } catch (RuntimeException e) {
            return DEFAULT_LEVEL;
        }
    }
}
