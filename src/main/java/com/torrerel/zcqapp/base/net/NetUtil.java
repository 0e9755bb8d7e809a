/*
 * Turns a RequestParams into an OkHttp request, sends it on a client shared by every NetUtil, and
 * reports the result to a JsonResponseCallback; download streams a URL into a file and reports
 * through a ResultEntry. Each running Call stays in calls from enqueue until its OkHttp callback
 * fires, so cancelRequests can cancel it. Results are posted to the one static GuardedHandler.
 * Each request remembers the generation it was sent in; cancelRequests raises generation, and a
 * posted runnable whose remembered value no longer matches does nothing.
 */
package com.torrerel.zcqapp.base.net;

import android.os.Looper;

import com.torrerel.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Sends the app's legacy requests (RequestParams) and downloads files. The request's getType()
 * is the HTTP method: 0 GET (params go into the query), 1 POST, 2 PUT, 3 DELETE (params go as a
 * JSON body); every request carries RequestParams' headers. Callbacks run on the main thread;
 * cancelRequests stops this NetUtil's requests and drops their callbacks. The tag (the owner's
 * class name) marks its requests.
 */
public class NetUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared by all instances: it waits up to 30 s to connect and up to 60 s on a single read or
     * write, after which the call fails with an IOException.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * One main-thread handler for all, so a runnable posted through one NetUtil can be removed
     * through another.
     */
    private static GuardedHandler handler;

    private final String tag;
    /**
     * Holds calls between enqueue and their OkHttp callback. It is guarded by its own monitor
     * because it changes both on the caller's thread and on OkHttp's threads.
     */
    private final List<Call> calls = new ArrayList<>();
    private final ConcurrentHashMap<String, MainThreadRunner> downloads = new ConcurrentHashMap<>();
    private final ArrayList<Object> pending = new ArrayList<>();
    /**
     * Raised by cancelRequests; callbacks of requests sent before it are dropped.
     */
    private volatile int generation;

    public NetUtil() {
        this(NetUtil.class.getName());
    }

    public NetUtil(String tag) {
        this.tag = tag;
    }

    /**
     * Creates the shared handler on first use, under the class lock so two threads cannot make two
     * handlers.
     */
    public GuardedHandler getHandler() {
        synchronized (NetUtil.class) {
            if (handler == null) {
                handler = new GuardedHandler(Looper.getMainLooper());
            }
            return handler;
        }
    }

    public void request(RequestParams params, final JsonResponseCallback callback) {
        // Read before anything else, so that even the error for a URL that cannot be parsed is
        // dropped if cancelRequests runs before it is delivered.
        final int sentIn = generation;
        Request request;
        try {
            // A malformed URL makes buildRequest throw IllegalArgumentException; the error is
            // still posted, and onStarted is not called.
            request = buildRequest(params);
        } catch (IllegalArgumentException e) {
            deliverError(callback, new VolleyError(e), sentIn);
            return;
        }
        if (callback != null) {
            callback.onStarted();
        }
        Call call = client.newCall(request);
        // Tracked before enqueue, so a cancelRequests call made right after this method still
        // reaches the call.
        track(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                untrack(call);
                deliverError(callback, new VolleyError(e), sentIn);
            }

            @Override
            public void onResponse(Call call, Response response) {
                untrack(call);
                String body;
                // The body is read fully and closed here, even for an error answer. A missing body
                // becomes "", which on a 2xx answer fails to parse and reaches onError.
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    deliverError(callback, new VolleyError(e), sentIn);
                    return;
                }
                if (!response.isSuccessful()) {
                    // For example, a 404 answer gives the error text "404 Not Found".
                    deliverError(callback, new VolleyError(response.code() + " " + response.message()), sentIn);
                    return;
                }
                deliverAnswer(callback, body, params instanceof DefaultRequest, sentIn);
            }
        });
    }

    /**
     * Saves the body of url to file. Progress goes to callback.onProgress(read, total, done); the
     * last call has done true. onComplete tells that the download ended without the file.
     */
    public void download(String url, final File file, ResultCallback callback) {
        final ResultEntry entry = new ResultEntry(url, getHandler(), downloads, pending, callback);
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            entry.dispatchComplete(getHandler());
            return;
        }
        Call call = client.newCall(request);
        // Downloads are tracked too, but their callbacks do not check generation: a cancelled
        // download fails in OkHttp and still reaches dispatchComplete.
        track(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                untrack(call);
                entry.dispatchComplete(getHandler());
            }

            @Override
            public void onResponse(Call call, Response response) {
                untrack(call);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        entry.dispatchComplete(getHandler());
                        return;
                    }
                    // contentLength is -1 when the length is unknown, and total then follows read;
                    // for example, after two full buffers the progress call is (16384, 16384,
                    // false).
                    long total = body.contentLength();
                    long read = 0;
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        // The result of mkdirs is not checked. If the folder is still missing,
                        // FileOutputStream throws and the catch below reports onComplete.
                        parent.mkdirs();
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            // One progress call per read, each read being at most 8192 bytes.
                            entry.dispatchProgress(read, total > 0 ? total : read, false, getHandler());
                        }
                    }
                    entry.dispatchProgress(read, total > 0 ? total : read, true, getHandler());
                } catch (IOException e) {
                    e.printStackTrace();
                    entry.dispatchComplete(getHandler());
                }
            }
        });
    }

    /**
     * Cancels the requests this NetUtil has running; their callbacks are not called.
     */
    public void cancelRequests() {
        // Raised before cancelling, so callbacks already posted to the handler but not yet run
        // find a different generation and are skipped.
        generation++;
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }

    private Request buildRequest(RequestParams params) {
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : params.buildHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
        }
        String url = params.getUrl();
        // Any type other than 0, 2 or 3, including 1, falls to default and is sent as POST.
        switch (params.getType()) {
            case 0:
                // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse; request
                // catches it.
                HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> param : params.toStringParams().entrySet()) {
                    urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                }
                // A GET carries its params only in the query string, built from toStringParams,
                // with each key and value URL-encoded by addQueryParameter.
                return builder.url(urlBuilder.build()).get().build();
            case 2:
                return builder.url(url).put(jsonBody(params)).build();
            case 3:
                return builder.url(url).delete(jsonBody(params)).build();
            default:
                return builder.url(url).post(jsonBody(params)).build();
        }
    }

    private static RequestBody jsonBody(RequestParams params) {
        return RequestBody.create(JSON, params.toJsonObject().toString());
    }

    private void deliverAnswer(final JsonResponseCallback callback, final String body, final boolean whole, final int sentIn) {
        if (callback == null) {
            return;
        }
        final JSONObject json;
        try {
            // Parsed on OkHttp's thread before posting. A body that is not a JSON object, e.g.
            // "[]" or "", goes to onError instead.
            json = new JSONObject(body);
        } catch (Exception e) {
            deliverError(callback, new VolleyError(e), sentIn);
            return;
        }
        getHandler().postSafely(new Runnable() {
            @Override
            public void run() {
                if (sentIn != generation) {
                    return;
                }
                // optInt gives 0 and optString gives "" when the envelope lacks code or message.
                callback.mCode = json.optInt("code");
                callback.message = json.optString("message");
                try {
                    callback.parseJson(json, false);
                } catch (Exception e) {
                    // A failure in parseJson is only printed; updateUI still runs with the same
                    // envelope.
                    e.printStackTrace();
                }
                // Its callers show the text as the envelope's message, whatever the code; only
                // FileUploader's upload-token request (DefaultRequest) parses the whole answer.
                callback.updateUI(whole ? body : callback.message, false);
            }
        });
    }

    private void deliverError(final JsonResponseCallback callback, final VolleyError error, final int sentIn) {
        if (callback == null) {
            return;
        }
        getHandler().postSafely(new Runnable() {
            @Override
            public void run() {
                if (sentIn == generation) {
                    callback.onError(error);
                }
            }
        });
    }

    private void track(Call call) {
        // Synchronized with untrack and cancelRequests, which run on other threads.
        synchronized (calls) {
            calls.add(call);
        }
    }

    private void untrack(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }
}
