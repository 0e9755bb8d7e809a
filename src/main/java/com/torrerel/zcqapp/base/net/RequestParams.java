/*
 * Holds a request's URL, its body parameters and the device and user headers, and turns them into
 * a signed URL, a header map or a JSON object. Callers add parameters with addParam. buildHeaders
 * refreshes the shared header map on every call, and getSignedUrl reuses those headers, minus the
 * token, as query parameters. The nested QueryBuilder renders a string map as a URL-encoded query
 * and treats a few search keys specially.
 */
package com.torrerel.zcqapp.base.net;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.utils.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestParams {
    /**
     * Insertion order is not kept; a repeated key overwrites the earlier value.
     */
    private final Map<String, Object> params = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();

    private boolean ready;

    private int retryCount = 0;

    private boolean cacheable = false;
    private boolean secure = false;

    private final String url;

    public RequestParams(String url) {
        this.url = url;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Percent-encodes the whole value as UTF-8 if any character outside 0x20–0x7E remains after
     * newlines are removed; null becomes "null".
     */
    private static String encodeValue(String value) {
        if (value == null) {
            return "null";
        }
        value = value.replace("\n", "");
        int len = value.length();
        for (int i = 0; i < len; ++i) {
            char c = value.charAt(i);
            if (c <= '\u001F' || c >= '\u007f') {
                try {
                    return URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // ignore
                }
            }
        }
        return value;
    }

    int getRetryCount() {
        return retryCount;
    }

    boolean isCacheable() {
        return cacheable;
    }

    boolean isSecure() {
        return secure;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Empty keys and null values are dropped; values keep their type until toStringParams or
     * toJsonObject converts them.
     */
    public void addParam(String key, Object value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }

        params.put(key, value);
    }

    Map<String, String> toStringParams() {
        Map<String, String> list = new HashMap<>();

        for (String key: params.keySet()) {
            // Each value goes through toString, so an Integer 5 becomes "5".
            list.put(key, params.get(key).toString());
        }
        return list;
    }

    public String getSignedUrl() {
        // Copying into a new map keeps the removal below from touching the headers field.
        Map<String, String> query = new HashMap<>(buildHeaders());
        // The token goes as a header only: logs and caches keep URLs.
        query.remove("x-auth-token");
        return url + new QueryBuilder(query).build();
    }

    /**
     * Writes into the same headers map each time and returns it, so a caller holding the result
     * sees later refreshes.
     */
    Map<String, String> buildHeaders() {
        headers.put("x-auth-token", UserManager.getInstance().getToken());
        headers.put("m",encodeValue(DensityUtils.getPhoneModel()) ); //手机型号
        headers.put("s", DensityUtils.getSdkVersion()); //SDK版本
        headers.put("d", DeviceInfo.getDeviceId()); //设备唯一id
        headers.put("n", ""); //手机号码（当前不用）
        headers.put("u", UserManager.getInstance().getUserId()); //用户id
        headers.put("c", DensityUtils.getChannel()); //渠道
        headers.put("p", "2"); //平台
        headers.put("v", DensityUtils.getVersionCode(ZcqApplication.instance())+""); //版本号
        headers.put("User-Agent", encodeValue(getUserAgent()) );
        return headers;
    }

    private static String getUserAgent() {
        String userAgent;
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(ZcqApplication.instance());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        final StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            final char c = userAgent.charAt(i);
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    public int getType() {
        return 1;
    }

    public int getMethod(){
        return 0;
    }

    /**
     * Gson serialises params and org.json parses it back; any failure is printed and an empty
     * object returned.
     */
    public JSONObject toJsonObject(){
        try {
            return new JSONObject(GsonUtils.toJson(this.params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }


    public static class QueryBuilder {
        private Map<String, String> params;

        public QueryBuilder() {
            this.params = new HashMap<String, String>();
        }

        /**
         * Keeps the given map itself rather than a copy, so putParam writes into the caller's map.
         */
        public QueryBuilder(Map<String, String> params) {
            this.params = params;
        }

        /**
         * A non-positive salary or maxSalary and an empty companyLocation are dropped. A sort of
         * "Asc" or "Desc" becomes sortOrder=Asc plus sort=listPrice; any other sort is stored as
         * given. A failed cast, such as a salary passed as a String, is printed, and the value is
         * stored via toString.
         */
        private QueryBuilder putParam(String key, Object value) {
            if (TextUtils.isEmpty(key) || value == null)
                return this;

            try {
                if (StringUtils2.equals(key, "salary") && (int) value <= 0)
                    return this;

                if (StringUtils2.equals(key, "maxSalary") && (int) value <= 0)
                    return this;

                if (StringUtils2.equals(key, "companyLocation") && StringUtils2.isEmpty((String) value))
                    return this;

                if (StringUtils2.equals(key, "sort")) {
                    String sort = (String) value;
                    if (TextUtils.equals(sort, "Asc") || TextUtils.equals(sort, "Desc")) {
                        params.put("sortOrder", sort);
                        params.put("sort", "listPrice");
                        return this;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            params.put(key, value.toString());

            return this;
        }

        public QueryBuilder addParam(String key, Object value) {
            return this.putParam(key, value);
        }

        /**
         * HashMap order decides key order: with {a=1, b=x y} and the flag set the result is
         * ?a=1&b=x+y or ?b=x+y&a=1, since URLEncoder turns spaces into +.
         */
        public String toQueryString(boolean addQuestionMask) {
            StringBuilder sb = new StringBuilder();
            int count = 0;
            if (addQuestionMask)
                sb.append("?");
            for (String key : params.keySet()) {
                String value;
                try {
                    value = URLEncoder.encode(params.get(key), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    value = params.get(key);
                }
                if (count == 0) {
                    sb.append(key).append("=").append(value);
                } else {
                    sb.append("&").append(key).append("=").append(value);
                }
                count++;
            }
            return sb.toString();
        }

        public String build() {
            return this.toQueryString(true);
        }
    }
}
