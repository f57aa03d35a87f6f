// Stand-in for the obfuscated asynchronous HTTP client (AsyncHttpClient of android-async-http 1.4.9),
// over the platform's HttpURLConnection. Each request runs on a background pool; the handler's
// callbacks (progress, then success or failure, then e()) are posted to the main Looper. Every URL
// goes through stub.Hosts.map, so the system property calendar.server sends the app's fixed hosts
// to the server stand-in. a(...) sends GET (params as query), b(...) sends POST (params as a UTF-8
// form body). A transport error gives the failure callback with status 0, no headers and no body.
package com.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import b.a.a.a.e_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import stub.Hosts;

public class a_2 {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(task -> {
        Thread t = new Thread(task, "a_2");
        t.setDaemon(true);
        return t;
    });

    private final List<Call> calls = new ArrayList<Call>();

    public void a(String url, ah params, h handler) {
        send(null, false, url, params, handler);
    }

    public void b(Context context, String url, ah params, h handler) {
        send(context, true, url, params, handler);
    }

    public void a(Context context, String url, ah params, h handler) {
        send(context, false, url, params, handler);
    }

    public void a(Context context, String url, h handler) {
        send(context, false, url, null, handler);
    }

    public void a(String url, h handler) {
        send(null, false, url, null, handler);
    }

    /** Cancels this client's requests made with that context: none of their callbacks runs afterwards. */
    public void a(Context context, boolean mayInterruptIfRunning) {
        synchronized (calls) {
            for (Call c : calls) {
                if (c.context == context) {
                    c.cancelled = true;
                    c.future.cancel(mayInterruptIfRunning);
                }
            }
        }
    }

    private void send(Context context, boolean post, String url, ah params, h handler) {
        String query = params == null ? "" : params.encoded();
        // Unlike the library's client, every URL is first rewritten by Hosts.map before the query
        // is added and the request is sent.
        String target = Hosts.map(url);
        if (!post && !query.isEmpty()) {
            target += (target.contains("?") ? "&" : "?") + query;
        }
        Call c = new Call(context, post, target, query, handler);
        synchronized (calls) {
            calls.add(c);
            c.future = POOL.submit(c);
        }
    }

    private final class Call implements Runnable {
        final Context context;
        final boolean post;
        final String url;
        final String form;
        final h handler;
        final Handler main = new Handler(Looper.getMainLooper());
        volatile boolean cancelled;
        Future<?> future;

        Call(Context context, boolean post, String url, String form, h handler) {
            this.context = context;
            this.post = post;
            this.url = url;
            this.form = form;
            this.handler = handler;
        }

        @Override
        public void run() {
            int status = 0;
            e_2[] headers = null;
            byte[] body = null;
            Throwable error = null;
            HttpURLConnection conn = null;
            // Each request gets a single attempt here: an IOException goes straight to the failure
            // callback. The library's client retries a failed request by default.
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                if (post) {
                    byte[] bytes = form.getBytes(StandardCharsets.UTF_8);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(bytes.length);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(bytes);
                    }
                }
                status = conn.getResponseCode();
                List<e_2> list = new ArrayList<e_2>();
                for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                    for (String v : e.getKey() == null ? new ArrayList<String>() : e.getValue()) {
                        list.add(new e_2(e.getKey(), v));
                    }
                }
                headers = list.toArray(new e_2[0]);
                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                body = in == null ? null : read(in, conn.getContentLength());
                if (status < 200 || status >= 300) {
                    error = new IOException("HTTP " + status + " " + conn.getResponseMessage());
                }
            } catch (IOException e) {
                status = 0;
                headers = null;
                body = null;
                error = e;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                synchronized (calls) {
                    calls.remove(this);
                }
            }
            deliver(status, headers, body, error);
        }

        private byte[] read(InputStream in, int length) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            long count = 0;
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                count += n;
                final long done = count;
                onMain(() -> handler.a(done, length <= 0 ? 1 : length));
            }
            in.close();
            return out.toByteArray();
        }

        private void deliver(int status, e_2[] headers, byte[] body, Throwable error) {
            onMain(() -> {
                if (error == null) {
                    handler.a(status, headers, body);
                } else {
                    handler.a(status, headers, body, error);
                }
                handler.e();
            });
        }

        private void onMain(Runnable action) {
            main.post(() -> {
                if (!cancelled) {
                    action.run();
                }
            });
        }
    }
}
