package com.lantario.fine.http;

import com.lantario.fine.utils.MLogUtils;

import java.io.IOException;

import okhttp3.Request;

/**
 * Hears the answer of one HttpClient request, on the main thread.
 */
public class HttpResponseHandler {

    public void onFailure(Request request, IOException e) {
        MLogUtils.e("HttpResponseHandler", request.url() + " failed: " + e);
    }

    /**
     * Every HTTP answer arrives here; the body is handed on to onSuccess(String).
     */
    public void onSuccess(int statusCode, String response) {
        onSuccess(response);
    }

    public void onSuccess(String response) {
    }
}
