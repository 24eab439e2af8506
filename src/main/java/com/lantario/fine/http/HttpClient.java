/*
 * Sends form POSTs through one shared OkHttpClient and delivers each result on the main thread.
 * post() and postWithBasic() only build the Request; the only difference is that postWithBasic()
 * adds a Basic Authorization header. send() enqueues the request. On OkHttp's callback thread it
 * reads the status and the body, then posts handler.onSuccess or handler.onFailure to the main
 * looper.
 */
package com.lantario.fine.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts forms asynchronously and hands each answer to its handler on the main thread.
 */
public class HttpClient {

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    /**
     * One client is shared by all calls, so they share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Callbacks are re-posted here so handlers can touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Context context, String url, FormBody formBody, HttpResponseHandler handler) {
        send(new Request.Builder().url(url).post(formBody).build(), handler);
    }

    /**
     * Posts with the app's client id and secret as Basic authorization, as the token endpoint asks.
     */
    public static void postWithBasic(String url, FormBody formBody, HttpResponseHandler handler) {
        send(new Request.Builder().url(url).post(formBody)
                .header("Authorization", Credentials.basic(CLIENT_ID, CLIENT_SECRET)).build(), handler);
    }

    private static void send(Request request, final HttpResponseHandler handler) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onFailure(call.request(), e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                // Any HTTP status, including 4xx and 5xx, goes to onSuccess along with its code.
                // Only transport errors and body-read errors reach onFailure.
                final int code = response.code();
                final String body;
                try {
                    // The body is read in full here, off the main thread and before posting.
                    // string() consumes the one-shot body and closes it.
                    body = response.body().string();
                } catch (IOException e) {
                    // Reuses the failure path, so a read error reaches handler.onFailure on the
                    // main thread as well.
                    onFailure(call, e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onSuccess(code, body);
                    }
                });
            }
        });
    }
}
