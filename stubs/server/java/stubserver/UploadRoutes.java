package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static stubserver.StubServer.route;

/**
 * File uploads as the app makes them (QiniuUploadManager, base.net.FileUploader): first the upload
 * token (/legacy/default_request_url: fileType, md5 -> isExist, url, resName, token), then the
 * storage's form upload (multipart POST to the storage host, here this server: token, key, file),
 * answered as that storage answers ({key, hash, url}, or {error}). A file whose md5 is already held
 * is not sent again (isExist). Files are kept in the collection "uploads" and served at /files/...
 */
class UploadRoutes {

    static void register() {
        for (String method : new String[]{"GET", "POST", "PUT"}) {
            route(method, "/legacy/default_request_url", UploadRoutes::token);
        }
        route("POST", "/", UploadRoutes::store);
        route("GET", "/files/{dir}/{name}", c -> {
            JsonObject file = c.store().find("uploads", "resName", c.var("dir") + "/" + c.var("name"));
            if (file == null) {
                throw new StubServer.ApiError(StubServer.NOT_FOUND, "文件不存在");
            }
            return new StubServer.Raw(Base64.getDecoder().decode(SignInRoutes.text(file, "data")), "application/octet-stream");
        });
    }

    static String url(String resName) {
        return StubServer.baseUrl() + "/files/" + resName;
    }

    private static Object token(StubServer.Call c) {
        String md5 = c.required("md5");
        String fileType = c.required("fileType");
        JsonObject answer = new JsonObject();
        JsonObject held = c.store().find("uploads", "md5", md5);
        if (held != null) {
            answer.addProperty("isExist", true);
            answer.addProperty("resName", SignInRoutes.text(held, "resName"));
            answer.addProperty("url", url(SignInRoutes.text(held, "resName")));
            return answer;
        }
        String resName = "type" + fileType + "/" + md5;
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "zcq:" + resName);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String token = "zcq:" + Long.toHexString(System.nanoTime()) + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject grant = new JsonObject();
        grant.addProperty("token", token);
        grant.addProperty("resName", resName);
        grant.addProperty("md5", md5);
        c.store().list("uploadTokens").add(grant);
        answer.addProperty("isExist", false);
        answer.addProperty("resName", resName);
        answer.addProperty("url", url(resName));
        answer.addProperty("token", token);
        return answer;
    }

    /** The storage's form upload: the file under the key that the token grants. */
    private static Object store(StubServer.Call c) {
        JsonObject grant = c.store().find("uploadTokens", "token", c.text("token"));
        JsonElement file = c.param("file");
        JsonObject answer = new JsonObject();
        if (grant == null || !SignInRoutes.text(grant, "resName").equals(c.text("key"))) {
            answer.addProperty("error", "bad token");
        } else if (file == null || !file.isJsonObject() || file.getAsJsonObject().get("size").getAsInt() == 0) {
            answer.addProperty("error", "file or data size is zero");
        } else {
            JsonObject upload = new JsonObject();
            upload.addProperty("resName", c.text("key"));
            upload.addProperty("md5", SignInRoutes.text(grant, "md5"));
            upload.addProperty("size", file.getAsJsonObject().get("size").getAsInt());
            upload.add("data", file.getAsJsonObject().get("data"));
            c.store().list("uploads").add(upload);
            c.store().list("uploadTokens").remove(grant);
            answer.addProperty("key", c.text("key"));
            answer.addProperty("hash", SignInRoutes.text(grant, "md5"));
            answer.addProperty("url", url(c.text("key")));
        }
        return new StubServer.Raw(answer);
    }
}
