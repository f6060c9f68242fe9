/*
 * Stand-in for the cloud speech recogniser. With no cloud service to ask, it takes the audio bytes
 * as UTF-8 text standing for what was said, and answers in the recogniser's JSON result format:
 * {"sn":1,"ls":true,"ws":[{"cw":[{"w":"word","sc":0}]}, ...]}, one ws entry per whitespace-separated
 * word. No audio gives an error.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {
    private static final int ERROR_NO_MATCH = 10118;

    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
        return new SpeechRecognizer();
    }

    /** With no cloud service behind it, there is nothing that a parameter could change. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener recognizerListener) {
        audio.reset();
        listener = recognizerListener;
        return 0;
    }

    public int writeAudio(byte[] data, int offset, int length) {
        audio.write(data, offset, length);
        return 0;
    }

    public void stopListening() {
        RecognizerListener l = listener;
        String said = new String(audio.toByteArray(), StandardCharsets.UTF_8).trim();
        cancel();
        if (said.isEmpty()) {
            l.onError(new SpeechError(ERROR_NO_MATCH, "no speech was heard"));
            return;
        }
        try {
            JSONArray ws = new JSONArray();
            for (String word : said.split("\\s+")) {
                JSONObject cw = new JSONObject().put("w", word).put("sc", 0);
                ws.put(new JSONObject().put("cw", new JSONArray().put(cw)));
            }
            JSONObject result = new JSONObject().put("sn", 1).put("ls", true).put("ws", ws);
            l.onResult(new RecognizerResult(result.toString()), true);
        } catch (JSONException e) {
            l.onError(new SpeechError(ERROR_NO_MATCH, e.getMessage()));
        }
    }

    public void cancel() {
        audio.reset();
        listener = null;
    }
}
