package com.torrerel.retrofit.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its answer (status and up to 64 KB of the body) while debug is on; off by default.
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "debug-okhttp";
    private volatile boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!debug) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000L;
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms) "
                + response.peekBody(64 * 1024).string());
        return response;
    }
}
