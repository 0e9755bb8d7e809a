/*
 * Asynchronous HTTP client wrapper over OkHttp for form POST, query GET and JSON POST. Each
 * request carries the same set of headers, built from PayKeyContants, device info and an escaped
 * user agent. onStart runs on the calling thread before the call is queued. The response body or
 * error message is posted through a main-looper Handler, so onSuccess and onError run on the main
 * thread. Each instance owns its own client and Handler.
 */
package com.torrerel.zcqapp.paylibrary.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebSettings;

import com.torrerel.retrofit.util.DeviceUtils;
import com.torrerel.zcqapp.paylibrary.ui.PayKeyContants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    /**
     * 180000 ms, or three minutes, used for connect, write and read alike.
     */
    private final static int TIMEOUT = 180 * 1000;

    private Handler handler;
    private OkHttpClient client;


    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static String TAG = "debug-okhttp";
    /**
     * Copied from LogUtil.LOGGABLE once, at class load; later setDebugMode calls do not change it.
     */
    private static boolean isDebug = LogUtil.LOGGABLE;


    public HttpUtils() {
        // Main looper, so callbacks posted later run on the UI thread, whatever thread built this
        // object.
        this.handler = new Handler(Looper.getMainLooper());
        this.init();
    }

    /**
     * 校验Value是否含有控制字符或非ASCII字符，有则对整个Value做URL编码。
     */
    private static String getValueEncoded(String value) {
        // Null yields the four-letter text "null", never a null header value.
        if (value == null)
            return "null";
        // Newlines are dropped before the check, so a value whose only odd characters were
        // newlines is sent unencoded.
        value = value.replace("\n", "");
        for (int i = 0, length = value.length(); i < length; i++) {
            char c = value.charAt(i);
            // 符合条件的字符
            if (c > 31 && c < 127) {
                continue;
            }
            // 非法字符转义
            try {
                // The first other character encodes the whole value and ends the loop, e.g. "Café"
                // becomes "Caf%C3%A9"; URLEncoder also turns spaces into +.
                value = URLEncoder.encode(value, "UTF-8");
                break;
            } catch (UnsupportedEncodingException e) {
                if (LogUtil.LOGGABLE) e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 获取其Default的UA，并转换unicode编码
     */
    private static String getUserAgent() {
        String userAgent = "";
        // getDefaultUserAgent needs API 17 and needs PayKeyContants.init to have set mApplication;
        // any exception falls back to the http.agent property.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(PayKeyContants.mApplication);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= 31 || c >= 127) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 初始化
     */
    private void init() {

        client = new OkHttpClient();

        // newBuilder derives a client with the 180-second timeouts, and only this rebuilt client
        // is kept.
        client = client.newBuilder()
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }


    /**
     * POST请求
     */
    public void postForm(String url, Map<String, Object> params, HttpCallback callback) {

        FormBody.Builder requestBody = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Each value is sent as its toString() text.
                requestBody.add(entry.getKey(), entry.getValue().toString());
            }
        }
        FormBody body = requestBody.build();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("x-auth-token", PayKeyContants.getmToken())
                .addHeader("m", getValueEncoded(DeviceUtils.getDeviceType()))
                .addHeader("s", DeviceUtils.getSystemVersion()) //手机版本。
                .addHeader("d", UDIDUtils.getUDID())
                .addHeader("n", "")
                .addHeader("u", PayKeyContants.getmUid())
                .addHeader("c", PayKeyContants.getmChannelName())
                .addHeader("p", PayKeyContants.getMp())
                .addHeader("v", PayKeyContants.getmAppCode())
                .removeHeader("User-Agent").addHeader("User-Agent", getValueEncoded(getUserAgent()))
                .post(body)
                .build();
        // Runs synchronously on the caller's thread, before the request is queued.
        onStart(callback);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp worker thread; onError hands the message over to the main
                // thread.
                HttpUtils.this.onError(callback, e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body and closes it.
                        HttpUtils.this.onSuccess(callback, response.body().string());
                    } catch (IOException e) {
                        HttpUtils.this.onError(callback, e.getMessage());
                    }
                } else {
                    // For a non-2xx status the body is closed unread and the status message goes
                    // to onError.
                    response.close();
                    HttpUtils.this.onError(callback, response.message());
                }
            }
        });
    }

    /**
     * 使用get方式去请求数据
     */
    public void get(String path, Map<String, String> params, HttpCallback callback) {


        StringBuilder paramsBuilder = new StringBuilder();
        if (params != null) {
            try {
                for (String key : params.keySet()) {
                    // The first pair starts with ? unless path already has a query, e.g. path /a
                    // with {x=1,y=2} gives /a?x=1&y=2, while /a?t=0 gives /a?t=0&x=1&y=2; pair
                    // order follows the map's iteration.
                    if (path.contains("?") || paramsBuilder.length() > 0) {
                        paramsBuilder.append("&");
                    } else {
                        paramsBuilder.append("?");
                    }
                    // Values are URL-encoded; keys are not.
                    paramsBuilder.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
                }
            } catch (Exception ex) {
                // An exception stops the loop, so the later pairs are dropped but the request is
                // still sent.
                ex.printStackTrace();
            }
        }

        // The query is appended to path before OkHttp parses the URL, so an invalid URL makes
        // build throw here, before onStart runs.
        Request request = new Request.Builder()
                .url(path + paramsBuilder.toString())
                .addHeader("x-auth-token", PayKeyContants.getmToken())
                .addHeader("m", getValueEncoded(DeviceUtils.getDeviceType()))
                .addHeader("s", DeviceUtils.getSystemVersion()) //手机版本。
                .addHeader("d", UDIDUtils.getUDID())
                .addHeader("n", "")
                .addHeader("u", PayKeyContants.getmUid())
                .addHeader("c", PayKeyContants.getmChannelName())
                .addHeader("p", PayKeyContants.getMp())
                .addHeader("v", PayKeyContants.getmAppCode())
                .removeHeader("User-Agent").addHeader("User-Agent", getValueEncoded(getUserAgent()))
                .get()
                .build();
        onStart(callback);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HttpUtils.this.onError(callback, e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        HttpUtils.this.onSuccess(callback, response.body().string());
                    } catch (IOException e) {
                        HttpUtils.this.onError(callback, e.getMessage());
                    }
                } else {
                    response.close();
                    HttpUtils.this.onError(callback, response.message());
                }
            }
        });
    }

    /**
     * Only postJson wraps its work in a try block; in postForm and get, errors while building the
     * request reach the caller.
     */
    public void postJson(String url, Object obj, HttpCallback callback) {

        try {

            // Serializes any object with Gson; AnalyticsUtils passes a list of maps.
            String json = GsonUtils.mapToJson(obj);
            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("x-auth-token", PayKeyContants.getmToken())
                    .addHeader("m", getValueEncoded(DeviceUtils.getDeviceType()))
                    .addHeader("s", DeviceUtils.getSystemVersion()) //手机版本。
                    .addHeader("d", UDIDUtils.getUDID())
                    .addHeader("n", "")
                    .addHeader("u", PayKeyContants.getmUid())
                    .addHeader("c", PayKeyContants.getmChannelName())
                    .addHeader("p", PayKeyContants.getMp())
                    .addHeader("v", PayKeyContants.getmAppCode())
                    .removeHeader("User-Agent").addHeader("User-Agent", getValueEncoded(getUserAgent()))
                    .post(body)
                    .build();
            onStart(callback);
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    HttpUtils.this.onError(callback, e.getMessage());
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        try {
                            HttpUtils.this.onSuccess(callback, response.body().string());
                        } catch (IOException e) {
                            HttpUtils.this.onError(callback, e.getMessage());
                        }
                    } else {
                        response.close();
                        HttpUtils.this.onError(callback, response.message());
                    }
                }
            });
        } catch (Throwable e) {
            // Failures while building the request are only printed, and the callback gets no
            // onError.
            e.printStackTrace();
        }
    }

    public void debug(String msg) {
        // Silent unless logging was on when this class loaded.
        if(!isDebug)return;
        if (msg == null) {
            Log.d(TAG, "params is null");
        } else {
            Log.d(TAG, msg);
        }
    }


    /**
     * Unlike onSuccess and onError, this is not posted through the handler.
     */
    private void onStart(final HttpCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
    }

    private void onSuccess(final HttpCallback callback, final String data) {
        // Logs the full response body when debug logging is on.
        debug(data);
        if (callback != null) {
            //onSuccess返回数据。
            this.handler.post(new Runnable() {

                public void run() {
                    callback.onSuccess(data);
                }
            });
        }
    }

    private void onError(final HttpCallback callback, final String msg) {

        // A null callback skips delivery.
        if (callback != null) {
            this.handler.post(new Runnable() {

                public void run() {
                    callback.onError(msg);
                }
            });
        }
    }

    /**
     * Only onSuccess must be implemented; onStart and onError default to doing nothing.
     */
    public static abstract class HttpCallback{

        public void onStart() {
        }

        public void onError(String msg) {
        }

        public abstract void onSuccess(String data);
    }
}
