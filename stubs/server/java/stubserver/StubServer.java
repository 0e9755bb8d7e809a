// Stand-in for the app's backend server (not available here): a small working replacement written
// from the app's own calls. Plain Java on the JDK's HTTP server, bound to loopback on a free port.
// Its state lives in memory, loaded at start from stubs/server/data.json (users, sessions, launch
// picture, announcements, adverts, popups, strategies, integral tasks, configs...); every answer
// comes from that state in the app's envelope {"code":..,"message":..,"data":..} (200 success,
// 1003 missing or expired login, 400 bad field, 404 unknown id or route). Sign-in codes are made
// here and printed in this server's log; no SMS is sent.
//
// Use: String url = StubServer.start(); System.setProperty("zcq.server", url); ... StubServer.stop();
// or run main() for a manual server. Routes live in *Routes classes, one per part of the app.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int OK = 200;
    public static final int BAD_REQUEST = 400;
    public static final int NOT_FOUND = 404;
    public static final int LOGIN_EXPIRED = 1003;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** An answer that is not wrapped in the envelope (a raw file: JSON, or bytes of a type). */
    public static class Raw {
        final JsonElement body;
        final byte[] bytes;
        final String type;

        public Raw(JsonElement body) {
            this(body, null, null);
        }

        public Raw(byte[] bytes, String type) {
            this(null, bytes, type);
        }

        private Raw(JsonElement body, byte[] bytes, String type) {
            this.body = body;
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** An envelope error: the code and message the app shows or checks. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Handler {
        Object handle(Call call);
    }

    private static class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
        }
    }

    private static final List<Route> routes = new ArrayList<>();

    static {
        StartRoutes.register();
        SignInRoutes.register();
        MainRoutes.register();
        JobRoutes.register();
        ApplyRoutes.register();
        WalletRoutes.register();
        ResumeRoutes.register();
        MineRoutes.register();
        UploadRoutes.register();
        ChatRoutes.register();
        LiveRoutes.register();
        JobDetailRoutes.register();
        PayRoutes.register();
        ReaderRoutes.register();
        VideoRoutes.register();
        CommentRoutes.register();
        UserRoutes.register();
        BusinessRoutes.register();
        TeamRoutes.register();
        GuaranteeRoutes.register();
        Service1v1Routes.register();
        AgentRoutes.register();
        OldJobDetailRoutes.register();
        WebRoutes.register();
        OldHomeRoutes.register();
        OldAccountRoutes.register();
        OldChatRoutes.register();
        OldMineRoutes.register();
        OldCompanyRoutes.register();
        HelpApplyRoutes.register();
        OldJobListRoutes.register();
    }

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;

    /**
     * Adds an endpoint: method GET/POST/PUT/DELETE, a path whose {name} segments are variables.
     * Empty segments do not count, so "//" and a trailing "/" match the plain path.
     */
    public static void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /**
     * Starts the server (once; later calls return the same URL) with the state of the data file,
     * and returns its base URL, e.g. "http://127.0.0.1:39123". When zcq.server already names a
     * loopback port (an earlier run in this JVM), that port is taken again if it is free.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            store = Store.load();
            server = bind();
            executor = Executors.newCachedThreadPool();
            server.setExecutor(executor);
            server.createContext("/", StubServer::serve);
            server.start();
            log("listening on " + baseUrl() + ", data " + Store.dataFile());
        }
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
            store = null;
        }
    }

    /** The base URL of the running server. */
    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The running server's state, e.g. for test code that has to see or set what the app cannot. */
    public static synchronized Store store() {
        return store;
    }

    /** Puts the state back to the data file's, so that a test class starts from the seed whatever ran before it. */
    public static synchronized void reset() throws IOException {
        store = Store.load();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start());
    }

    private static HttpServer bind() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        String previous = System.getProperty("zcq.server");
        if (previous != null) {
            try {
                URI uri = URI.create(previous);
                if (uri.getPort() > 0 && loopback.getHostAddress().equals(uri.getHost())) {
                    return HttpServer.create(new InetSocketAddress(loopback, uri.getPort()), 0);
                }
            } catch (IllegalArgumentException | IOException e) {
                // taken or not ours: a free port instead
            }
        }
        return HttpServer.create(new InetSocketAddress(loopback, 0), 0);
    }

    static void log(String text) {
        System.out.println("[stub-server] " + text);
    }

    private static String[] split(String path) {
        List<String> parts = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                parts.add(s);
            }
        }
        return parts.toArray(new String[0]);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        String[] path = split(uri.getRawPath());
        int status = 200;
        String body;
        String type = "application/json; charset=utf-8";
        byte[] bytes = null;
        int code;
        try {
            Route route = null;
            Map<String, String> vars = new HashMap<>();
            for (Route r : routes) {
                if (r.method.equals(method) && match(r.segments, path, vars)) {
                    route = r;
                    break;
                }
                vars.clear();
            }
            if (route == null) {
                status = 404;
                throw new ApiError(NOT_FOUND, "无此接口: " + method + " " + uri.getRawPath());
            }
            Call call = new Call(exchange, vars, params(exchange, uri));
            Object data;
            synchronized (StubServer.class) {
                data = route.handler.handle(call);
            }
            if (data instanceof Raw && ((Raw) data).bytes != null) {
                body = "";
                bytes = ((Raw) data).bytes;
                type = ((Raw) data).type;
            } else if (data instanceof Raw) {
                body = GSON.toJson(((Raw) data).body);
            } else {
                body = envelope(OK, "操作成功", data == null ? new JsonObject() : GSON.toJsonTree(data));
            }
            code = OK;
        } catch (ApiError e) {
            code = e.code;
            body = envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            status = 500;
            body = envelope(500, String.valueOf(e), null);
        }
        log(method + " " + uri + " -> " + code);
        if (bytes == null) {
            bytes = body.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String envelope(int code, String message, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.add("data", data);
        return GSON.toJson(envelope);
    }

    private static boolean match(String[] pattern, String[] path, Map<String, String> vars) {
        if (pattern.length != path.length) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{") && p.endsWith("}")) {
                vars.put(p.substring(1, p.length() - 1), decode(path[i]));
            } else if (!p.equals(path[i])) {
                return false;
            }
        }
        return true;
    }

    /** Query, form and JSON-object body fields, in one object (the body wins). */
    private static JsonObject params(HttpExchange exchange, URI uri) throws IOException {
        JsonObject params = new JsonObject();
        addPairs(params, uri.getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = type != null && type.startsWith("multipart/form-data");
        String body = read(exchange.getRequestBody(), multipart ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        if (body.isEmpty()) {
            return params;
        }
        if (multipart) {
            addParts(params, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            addPairs(params, body);
        } else if (type != null && type.startsWith("application/json")) {
            try {
                JsonElement json = JsonParser.parseString(body);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        params.add(e.getKey(), e.getValue());
                    }
                } else {
                    params.add("body", json);
                }
            } catch (RuntimeException e) {
                throw new ApiError(BAD_REQUEST, "请求内容不是JSON");
            }
        }
        return params;
    }

    private static void addPairs(JsonObject params, String pairs) {
        if (pairs == null || pairs.isEmpty()) {
            return;
        }
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.add(key, new JsonPrimitive(value));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /**
     * The parts of a multipart form (body read as ISO-8859-1, byte for byte): text fields as text,
     * a file as {filename, size, data (Base64)}.
     */
    private static void addParts(JsonObject params, String body, String boundary) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (file.find()) {
                JsonObject f = new JsonObject();
                f.addProperty("filename", file.group(1));
                f.addProperty("size", bytes.length);
                f.addProperty("data", java.util.Base64.getEncoder().encodeToString(bytes));
                params.add(name.group(1), f);
            } else {
                params.addProperty(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String read(InputStream in, java.nio.charset.Charset charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString(charset);
    }

    /** One request as the route handlers see it. */
    public static class Call {
        final HttpExchange exchange;
        final Map<String, String> vars;
        final JsonObject params;

        Call(HttpExchange exchange, Map<String, String> vars, JsonObject params) {
            this.exchange = exchange;
            this.vars = vars;
            this.params = params;
        }

        public Store store() {
            return store;
        }

        public String var(String name) {
            return vars.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public JsonElement param(String name) {
            JsonElement value = params.get(name);
            return value == null || value.isJsonNull() ? null : value;
        }

        /** A field as text, "" when absent. */
        public String text(String name) {
            JsonElement value = param(name);
            return value == null ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }

        /** A field that must be there and not empty, or the answer is 400. */
        public String required(String name) {
            String value = text(name);
            if (value.isEmpty()) {
                throw new ApiError(BAD_REQUEST, "缺少参数 " + name);
            }
            return value;
        }

        public int number(String name, int fallback) {
            String value = text(name);
            if (value.isEmpty()) {
                return fallback;
            }
            try {
                return (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_REQUEST, "参数 " + name + " 不是数字");
            }
        }

        /** The token of the request: the x-auth-token header, else a "token" field. */
        public String token() {
            String token = header("x-auth-token");
            return token == null || token.isEmpty() ? text("token") : token;
        }

        /** The signed-in user, or the answer is 1003. */
        public JsonObject user() {
            JsonObject user = store.userOfToken(token());
            if (user == null) {
                throw new ApiError(LOGIN_EXPIRED, "登录已失效，请重新登录");
            }
            return user;
        }
    }
}
