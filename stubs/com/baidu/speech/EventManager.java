// Stand-in for the Baidu speech SDK's EventManager (com.baidu.speech), the speech recogniser driven by events.
// There is no microphone: what the user says is the system property "speech.text" (heard as soon as a session
// starts). On "asr.start" listeners hear "asr.ready"; the heard text then comes as "asr.begin", a final
// "asr.partial" (params with "best_result" and "error" 0), "asr.end", an "nlu_result" partial whose data is {"merged_res":{"semantic_form":{"parsed_text":text}}}, and "asr.finish"
// with "error" 0. With nothing heard the session waits; "asr.stop" then ends it with "asr.end" and an "asr.finish"
// with error 7 (no match). "asr.cancel" ends the session silently. Events are posted to the main thread.
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class EventManager {

    private static final List<EventManager> LISTENING = new ArrayList<EventManager>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private int session;

    EventManager() {
    }

    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        if (name.equals("asr.start")) {
            session++;
            LISTENING.add(this);
            emit("asr.ready", "{}", null);
            String text = System.getProperty("speech.text");
            if (text != null && !text.isEmpty()) {
                hear(text);
            }
        } else if (name.equals("asr.stop") && LISTENING.remove(this)) {
            emit("asr.end", "{}", null);
            emit("asr.finish", "{\"error\":7,\"sub_error\":7001,\"desc\":\"No recognition result match\"}", null);
        } else if (name.equals("asr.cancel")) {
            session++;
            LISTENING.remove(this);
        }
    }

    private void hear(String text) {
        LISTENING.remove(this);
        try {
            JSONObject partial = new JSONObject().put("result_type", "final_result").put("best_result", text)
                    .put("results_recognition", new JSONArray().put(text)).put("error", 0);
            JSONObject nlu = new JSONObject().put("merged_res",
                    new JSONObject().put("semantic_form", new JSONObject().put("parsed_text", text)));
            emit("asr.begin", "{}", null);
            emit("asr.partial", partial.toString(), null);
            emit("asr.end", "{}", null);
            emit("asr.partial", "{\"result_type\":\"nlu_result\",\"best_result\":" + JSONObject.quote(text)
                    + ",\"error\":0}", nlu.toString().getBytes(StandardCharsets.UTF_8));
            emit("asr.finish", "{\"error\":0,\"sub_error\":0,\"desc\":\"Speech Recognize success.\"}", null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void emit(final String name, final String params, final byte[] data) {
        final int current = session;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : new ArrayList<EventListener>(listeners)) {
                    if (current == session) {
                        listener.onEvent(name, params, data, 0, data == null ? 0 : data.length);
                    }
                }
            }
        });
    }
}
