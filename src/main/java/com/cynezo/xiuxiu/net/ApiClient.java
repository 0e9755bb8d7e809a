/*
 * Each public method names a path and passes its arguments to post as alternating keys and values.
 * Every form therefore starts with uuid, then token when one is stored, then those fields. All
 * calls share one OkHttpClient. Its callbacks run on OkHttp threads, and each result is handed to
 * the main looper before the caller sees it. A null callback makes the call fire-and-forget.
 * Callers that read a ServerNo other than success pass it to handleServerNo.
 */
package com.cynezo.xiuxiu.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cynezo.xiuxiu.DeviceUuidFactory;
import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.bean.Recommend;
import com.cynezo.xiuxiu.common.callback.ApiCallback;
import com.cynezo.xiuxiu.common.callback.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The reader's requests to its server: each is a form POST to /xx/&lt;name&gt; with the device id
 * and, once signed in, the user's token; the answer is the JSON envelope {ServerNo, ResultData},
 * handed to the callback on the main thread. The server's address is the system property
 * xiuxiu.server, else the reader's own host.
 */
public class ApiClient {
    private static final String DEFAULT_SERVER = "https://api.xiuxiu.example";
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read on every post, so calling initialize later changes only the requests sent after it.
     */
    private static String server = DEFAULT_SERVER;

    /** Reads the server's address from the setting. */
    public static void initialize() {
        // With no xiuxiu.server property set, the two-argument getProperty leaves the default in
        // place.
        server = System.getProperty("xiuxiu.server", DEFAULT_SERVER);
    }

    private static void post(String name, JsonCallback callback, Object... pairs) {
        FormBody.Builder form = new FormBody.Builder();
        form.add("uuid", DeviceUuidFactory.get(XXApplication.getApplication()).getUuid());
        // An empty stored token counts as signed out, so no token field is sent. Once
        // handleServerNo removes the token, later requests go without one.
        String token = XXApplication.getAppUser().config.getString("token", "");
        if (!token.isEmpty()) {
            form.add("token", token);
        }
        // Reads the pairs two at a time and drops an odd trailing element, so (a, 1, b) sends only
        // a=1. Both sides pass through String.valueOf, so null becomes "null" and 3.5 becomes
        // "3.5".
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            form.add(String.valueOf(pairs[i]), String.valueOf(pairs[i + 1]));
        }
        // For example, the name "home/channel" is posted to the server address followed by
        // /xx/home/channel.
        Request request = new Request.Builder().url(server + "/xx/" + name).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // With no callback a network failure is dropped. A null exception message reaches
                // the callback as the string "null".
                if (callback != null) {
                    mainHandler.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // A missing body is read as an empty string, which then fails JSON parsing
                    // below.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A read error partway through the body takes the same path as a network
                    // failure.
                    onFailure(call, e);
                    return;
                }
                // The body is still read when nobody listens; fire-and-forget calls such as
                // updateLocation end here.
                if (callback == null) {
                    return;
                }
                try {
                    // Parsing runs on the OkHttp thread and only the handoff runs on the main
                    // thread. The HTTP status is not checked, so an error status with a JSON body
                    // still reaches onSuccess.
                    JSONObject json = new JSONObject(body);
                    mainHandler.post(() -> callback.onSuccess(json));
                } catch (JSONException e) {
                    // A body that is not a JSON object is reported only by its status, for example
                    // "HTTP 502".
                    mainHandler.post(() -> callback.onFailure("HTTP " + response.code()));
                }
            }
        });
    }

    /**
     * Tells the user what a ServerNo other than success means; SN003 (signed out) also drops the
     * user's session.
     */
    public static void handleServerNo(Context context, String serverNo) {
        // Only SN003 changes state: the token is removed, login listeners are notified, and a
        // type-2 toast is shown.
        if ("SN003".equals(serverNo)) {
            // apply writes to disk in the background, but later reads of config already miss the
            // token.
            XXApplication.getAppUser().config.edit().remove("token").apply();
            XXApplication.getAppUser().notifyLoginChanged();
            XXApplication.toast(2, "登录已失效，请重新登录");
        } else {
            // Every other code, unknown ones included, shows a type-3 toast that contains the
            // code.
            XXApplication.toast(3, "服务器开小差了（" + serverNo + "）");
        }
    }

    public static void deviceLogin(JsonCallback callback) {
        post("device/login", callback);
    }

    public static void updateLocation(double lat, double lon) {
        // Without a callback the result is never seen. 31.2 is sent as "31.2".
        post("device/location", null, "lat", lat, "lon", lon);
    }

    public static void getUserInfo(JsonCallback callback) {
        post("user/info", callback);
    }

    public static void getVersionInfo(JsonCallback callback) {
        post("version", callback);
    }

    public static void sign(JsonCallback callback) {
        post("user/sign", callback);
    }

    public static void loadHomeData(ApiCallback callback) {
        post("home", callback);
    }

    /** The picks of one channel of the store. */
    public static void getChannel(String channel, JsonCallback callback) {
        post("home/channel", callback, "channel", channel);
    }

    /** The categories of the library. */
    public static void getClassifyList(JsonCallback callback) {
        post("classify/list", callback);
    }

    public static void fetchTextRecommend(JsonCallback callback) {
        post("shelf/notices", callback);
    }

    public static void fetchWeekRecommend(JsonCallback callback) {
        post("shelf/week", callback);
    }

    public static void recordRecommendClick(Recommend recommend) {
        post("recommend/click", null, "rec_id", recommend.rec_id);
    }

    public static void getFindList(int page, JsonCallback callback) {
        post("find/list", callback, "page", page);
    }

    public static void reportRead(int findId) {
        post("find/read", null, "id", findId);
    }

    public static void getWorkDetail(int workId, int recommendId, JsonCallback callback) {
        post("work/detail", callback, "wid", workId, "rec_id", recommendId);
    }

    public static void getRecommends(int workId, JsonCallback callback) {
        post("work/recommends", callback, "wid", workId);
    }

    public static void getCatalog(int workId, JsonCallback callback) {
        post("work/catalog", callback, "wid", workId);
    }

    public static void getChapterContent(int workId, int chapterId, int recommendId, JsonCallback callback) {
        post("chapter/content", callback, "wid", workId, "cid", chapterId, "rec_id", recommendId);
    }

    public static void reportChapterError(int workId, int chapterId, String ids, String content, JsonCallback callback) {
        post("chapter/report", callback, "wid", workId, "cid", chapterId, "ids", ids, "content", content);
    }

    public static void getSearchRecommend(JsonCallback callback) {
        post("search/recommend", callback);
    }

    public static void search(String keyWord, int type, int page, JsonCallback callback) {
        post("search", callback, "keyword", keyWord, "type", type, "page", page);
    }

    public static void getClassifyFilters(int parentSortId, JsonCallback callback) {
        post("classify/filters", callback, "parent_sortid", parentSortId);
    }

    /** The works of a category, filtered by the given fields, a page of 20 at a time. */
    public static void getClassifyWorks(Map<String, Object> params, int page, JsonCallback callback) {
        // Sizes the array for each entry's key and value plus two slots for page. For example,
        // {sort=1, status=2} with page 3 gives six slots: sort, 1, status, 2, page, 3, with the
        // map's own iteration order.
        Object[] pairs = new Object[params.size() * 2 + 2];
        int i = 0;
        for (Map.Entry<String, Object> e : params.entrySet()) {
            pairs[i++] = e.getKey();
            pairs[i++] = e.getValue();
        }
        // page goes last. If params also holds a page key, both are sent as separate form fields.
        pairs[i++] = "page";
        pairs[i] = page;
        post("classify/works", callback, pairs);
    }

    public static void getPushList(JsonCallback callback) {
        post("push/list", callback);
    }

    /** method 0 all off, 1 all on, 2 the one work wid to pushStatus. */
    public static void updatePushStatus(int method, int wid, int pushStatus, JsonCallback callback) {
        post("push/update", callback, "method", method, "wid", wid, "push", pushStatus);
    }

    public static void fetchAdTask(JsonCallback callback) {
        post("ad/task", callback);
    }

    /** Ad events: type 1 shown, 2 clicked, 3 failed. */
    public static void report(int type, int status, String sdkKey, int platform, int errorCode, String errorMsg, String adId, JsonCallback callback) {
        // The seven fields follow uuid and token in this order; a null errorMsg or adId is sent as
        // "null".
        post("ad/report", callback, "type", type, "status", status, "sdk_key", sdkKey, "platform", platform,
                "error_code", errorCode, "error_msg", errorMsg, "ad_id", adId);
    }
}
