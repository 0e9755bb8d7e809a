package com.torrerel.retrofit.interceptor;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.torrerel.retrofit.util.DeviceUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's common headers to every API request (d device id, m model, s system version, n "",
 * c channel, p "2" platform, v version code, User-Agent) and, once a user is signed in, x-auth-token
 * and u (user id).
 *
 * <p>Server address setting: when the Java system property {@code zcq.server} holds a base URL (e.g.
 * "http://127.0.0.1:8080"), requests for the app's server hosts (*.server.example, *.backend.example)
 * go to that address instead, with path and query kept. Unset, requests go where the code names.
 */
public class BaseInterceptor implements Interceptor {
    public static final String SERVER_PROPERTY = "zcq.server";

    private static final Map<String, String> userHeaders = new ConcurrentHashMap<>();

    public static void addUserHeaders(String token, String userId) {
        userHeaders.put("x-auth-token", token == null ? "" : token);
        userHeaders.put("u", userId == null ? "" : userId);
    }

    public static void removeUserHeader() {
        userHeaders.remove("x-auth-token");
        userHeaders.remove("u");
    }

    /**
     * The URL the request really goes to: a URL of the app's server hosts is moved to the address in
     * the zcq.server setting when that is set.
     */
    public static HttpUrl serverUrl(HttpUrl url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        String host = url.host();
        if (!host.endsWith(".server.example") && !host.endsWith(".backend.example")) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(server);
        if (target == null) {
            return url;
        }
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder().url(serverUrl(request.url()));
        Context context = application();
        builder.header("m", encodeValue(DeviceUtils.getDeviceType()));
        builder.header("s", encodeValue(DeviceUtils.getSystemVersion()));
        builder.header("n", "");
        builder.header("p", "2");
        if (context != null) {
            builder.header("d", encodeValue(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
            builder.header("c", encodeValue(DeviceUtils.getChannelName(context)));
            builder.header("v", String.valueOf(versionCode(context)));
        }
        builder.header("User-Agent", userAgent(context));
        for (Map.Entry<String, String> entry : userHeaders.entrySet()) {
            builder.header(entry.getKey(), encodeValue(entry.getValue()));
        }
        return chain.proceed(builder.build());
    }

    private static Context application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A header value with a control or non-ASCII character is sent URL-encoded as a whole; null as "null".
     */
    private static String encodeValue(String value) {
        if (value == null) {
            return "null";
        }
        value = value.replace("\n", "");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c <= '\u001F' || c >= '\u007f') {
                try {
                    return URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return value;
                }
            }
        }
        return value;
    }

    /**
     * The WebView's user agent, with each non-printable character written as \\uXXXX.
     */
    private static String userAgent(Context context) {
        String agent = null;
        if (context != null) {
            try {
                agent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                agent = null;
            }
        }
        if (agent == null) {
            agent = System.getProperty("http.agent", "");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < agent.length(); i++) {
            char c = agent.charAt(i);
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
