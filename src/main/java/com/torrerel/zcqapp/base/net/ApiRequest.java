/*
 * Sends PUT and DELETE requests with a JSON body through one OkHttp client shared by all
 * instances, and hands the outcome to an ApiCallback on the main thread through each instance's
 * handler. The path runs from send, which builds and enqueues the request, to the OkHttp callback,
 * then to deliver, which posts to the main looper. Only onStart runs on the calling thread.
 */
package com.torrerel.zcqapp.base.net;

import android.os.Handler;
import android.os.Looper;

import com.torrerel.commonbase.util.gson.GsonUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HttpClient under the name some screens use: a JSON request with the app's headers (those of
 * RequestParams) whose answer body, or failure, goes to an ApiCallback on the main thread.
 * A post is HttpClient.postJson; put and delete send the same way with
 * their method (a null body sends "{}").
 */
public class ApiRequest extends HttpClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static, so every ApiRequest shares one connection pool and one set of threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * onStart before sending, onSuccess with the answer body, onFailure with the error text.
     */
    public static abstract class ApiCallback extends HttpCallback {
        /**
         * Routes HttpCallback's failure hook to onFailure, so a subclass overrides only onFailure.
         */
        @Override
        public void onFailure2(String errorMsg) {
            onFailure(errorMsg);
        }

        public void onFailure(String message) {
        }
    }

    public void put(String url, Object data, ApiCallback callback) {
        send("PUT", url, data, callback);
    }

    public void delete(String url, Object data, ApiCallback callback) {
        send("DELETE", url, data, callback);
    }

    private void send(String method, String url, Object data, final ApiCallback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : new RequestParams(url).buildHeaders().entrySet()) {
            // Request.Builder.header rejects a null value, so a missing header value is sent as an
            // empty string.
            builder.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
        }
        String json = data == null ? "{}" : GsonUtils.toJson(data);
        Request request = builder.method(method, RequestBody.create(JSON, json)).build();
        if (callback != null) {
            callback.onStart();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The message of an IOException can be null, so onFailure may receive null.
                deliver(callback, null, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        deliver(callback, response.body().string(), null);
                    } else {
                        // A non-2xx answer reports only the HTTP reason phrase, e.g. "Not Found";
                        // its body is not read.
                        deliver(callback, null, response.message());
                    }
                } catch (IOException e) {
                    deliver(callback, null, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Success is told by a non-null body: a 2xx answer with an empty body still calls
     * onSuccess("").
     */
    private void deliver(final ApiCallback callback, final String body, final String error) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (body != null) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }
}
