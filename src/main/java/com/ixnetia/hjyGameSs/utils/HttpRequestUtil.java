/*
 * Sends form POSTs and query GETs through one shared OkHttpClient and reports each outcome to a
 * DataCallBack on the main thread. Both request builders hand off to send, which enqueues the call
 * on okhttp's threads and posts back through a main-looper Handler. Connection and unknown-host
 * errors go to requestNoConnect; other I/O errors and non-2xx codes go to requestFailure; a 2xx
 * body goes to requestSuccess.
 */
package com.ixnetia.hjyGameSs.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's HTTP calls (okhttp). Every callback runs on the main thread.
 */
public class HttpRequestUtil {
    /**
     * One client, so connections and threads are pooled across calls.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestFailure(String url, IOException e);

        /** No connection to the server could be made. */
        void requestNoConnect(String url, String msg);
    }

    /** url, then "?" (or "&" when url has a query) and key=value pairs joined by "&", as given. */
    public static String urlJoint(String url, Map<String, String> params) {
        StringBuilder out = new StringBuilder(url);
        // Values are not encoded. Example: "a?x=1" with {b=2} gives "a?x=1&b=2"; "a" with {b=2,
        // c=3} gives "a?b=2&c=3" when the map iterates in that order.
        boolean first = !url.contains("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            out.append(first ? "?" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            first = false;
        }
        return out.toString();
    }

    /** Posts params as a form; null values are sent empty. */
    public static void okPostFormRequest(String url, String tag, Map<String, String> params, DataCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        send(url, new Request.Builder().url(url).tag(tag).post(form.build()).build(), callBack);
    }

    /** GETs url with params added to its query; null values are sent empty. */
    public static void okGetFormRequest(String url, String tag, Map<String, String> params, DataCallBack callBack) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, before anything is
        // sent; addQueryParameter encodes, unlike urlJoint.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        send(url, new Request.Builder().url(builder.build()).tag(tag).get().build(), callBack);
    }

    private static void send(final String url, Request request, final DataCallBack callBack) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only these two mean the server was never reached; a timeout or reset
                        // becomes a plain failure.
                        if (e instanceof ConnectException || e instanceof UnknownHostException) {
                            callBack.requestNoConnect(url, String.valueOf(e.getMessage()));
                        } else {
                            callBack.requestFailure(url, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                final int code = response.code();
                // The body is read here on okhttp's thread because reading does I/O; close in
                // finally frees the connection whether or not the read worked.
                try {
                    body = response.body().string();
                } catch (final IOException e) {
                    // A failed body read takes the same routing as a failed call.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a 404 reaches requestFailure as "HTTP 404", and its body is
                        // dropped.
                        if (code < 200 || code >= 300) {
                            callBack.requestFailure(url, new IOException("HTTP " + code));
                            return;
                        }
                        try {
                            callBack.requestSuccess(body);
                        } catch (Exception e) {
                            KLog.e("HttpRequestUtil", url + ": " + e);
                        }
                    }
                });
            }
        });
    }
}
