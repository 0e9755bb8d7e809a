package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * The "mine" lists (MineApi, ArticleApi): what the signed-in user collected, liked, saw and wrote,
 * newest first, ten a page (pages and cursors count from 0), and their removal. The user's marks
 * are the collections "favorites", "praises" and "browseRecords", each record
 * {id, userId, sourceType ("job", "article" or "comment"), sourceId, createTime}; they point into
 * "jobs" (PostListModel), "articles" (ArticleListRM) and "comments" (CommentModel, by userId).
 * A list row is the pointed-at record with the mark's id under recordId, praiseId or
 * collectionId; a removal takes those ids, comma separated, and only the user's own.
 */
class MineRoutes {
    private static final int PAGE_SIZE = 10;

    static void register() {
        route("GET", "/nj/v1/jobs/myCollectJob", c -> {
            JsonObject data = new JsonObject();
            JsonArray all = marked(c, "favorites", "job", "jobs", "recordId");
            data.add("records", page(all, c.number("page", 0)));
            data.addProperty("total", all.size());
            return data;
        });
        route("POST", "/nj/v1/jobs/myCollectJobDel", c -> {
            // the app sends the job ids here: their marks go
            StringBuilder marks = new StringBuilder();
            for (String jobId : ids(c.required("id"))) {
                String mark = "-";
                for (JsonElement m : own(c, "favorites", "job")) {
                    if (jobId.equals(SignInRoutes.text(m.getAsJsonObject(), "sourceId"))) {
                        mark = SignInRoutes.text(m.getAsJsonObject(), "id");
                    }
                }
                marks.append(marks.length() == 0 ? "" : ",").append(mark);
            }
            return remove(c, "favorites", "job", marks.toString());
        });
        route("GET", "/nj/v5/jobs/view/browse/list", c -> page(marked(c, "browseRecords", "job", "jobs", "recordId"), c.number("page", 0)));
        route("DELETE", "/nj/v5/jobs/view/browse/del", c -> remove(c, "browseRecords", "job", c.required("recordIds")));
        route("GET", "/pla/v1/graphic/show/record/list", c -> page(marked(c, "browseRecords", "article", "articles", "recordId"), c.number("page", 0)));
        route("DELETE", "/pla/v1/graphic/record/del", c -> remove(c, "browseRecords", "article", c.required("recordIds")));
        route("GET", "/pla/v1/article/praises/{page}", c -> page(marked(c, "praises", "article", "articles", "praiseId"), Integer.parseInt(c.var("page"))));
        route("GET", "/pla/v1/collection/{page}/medias", c -> page(marked(c, "favorites", "article", "articles", "collectionId"), Integer.parseInt(c.var("page"))));
        route("POST", "/pla/v1/collection/col/del", c -> remove(c, "favorites", "article", c.required("id")));
        // the likes of articles and of comments are taken back by their ids alike
        route("POST", "/pla/v1/article/del/praise", c -> remove(c, "praises", null, c.required("id")));
        route("GET", "/pla/v2/article/praises/comment", c -> page(withSource(c, marked(c, "praises", "comment", "comments", "praiseId")), c.number("cursor", 0)));
        route("GET", "/pla/plazaComment/myComment", c -> {
            JsonArray mine = new JsonArray();
            String userId = SignInRoutes.text(c.user(), "id");
            for (JsonElement e : c.store().list("comments")) {
                if (userId.equals(SignInRoutes.text(e.getAsJsonObject(), "userId"))) {
                    mine.add(e.getAsJsonObject().deepCopy());
                }
            }
            return page(withSource(c, newestFirst(mine)), c.number("cursor", 0));
        });
        route("POST", "/pla/v2/articleComment/del", c -> {
            String userId = SignInRoutes.text(c.user(), "id");
            for (String id : ids(c.required("id"))) {
                JsonObject comment = c.store().find("comments", "id", id);
                if (comment == null || !userId.equals(SignInRoutes.text(comment, "userId"))) {
                    throw new StubServer.ApiError(NOT_FOUND, "评论不存在");
                }
                c.store().list("comments").remove(comment);
            }
            return new JsonObject();
        });
    }

    private static List<String> ids(String joined) {
        return Arrays.asList(joined.split(","));
    }

    /** The user's marks in a collection, of one source type (or all). */
    private static JsonArray own(StubServer.Call c, String marks, String sourceType) {
        JsonArray out = new JsonArray();
        String userId = SignInRoutes.text(c.user(), "id");
        for (JsonElement e : c.store().list(marks)) {
            JsonObject m = e.getAsJsonObject();
            if (userId.equals(SignInRoutes.text(m, "userId"))
                    && (sourceType == null || sourceType.equals(SignInRoutes.text(m, "sourceType")))) {
                out.add(m);
            }
        }
        return out;
    }

    /** The records that the user's marks point at, newest mark first, each with the mark's id under idField. */
    private static JsonArray marked(StubServer.Call c, String marks, String sourceType, String records, String idField) {
        JsonArray out = new JsonArray();
        for (JsonElement e : newestFirst(own(c, marks, sourceType))) {
            JsonObject mark = e.getAsJsonObject();
            JsonObject record = c.store().find(records, "id", SignInRoutes.text(mark, "sourceId"));
            if (record != null) {
                JsonObject row = record.deepCopy();
                row.addProperty(idField, SignInRoutes.text(mark, "id"));
                out.add(row);
            }
        }
        return out;
    }

    private static JsonArray newestFirst(JsonArray list) {
        JsonArray out = new JsonArray();
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        list.forEach(sorted::add);
        sorted.sort((a, b) -> Long.compare(b.getAsJsonObject().get("createTime").getAsLong(),
                a.getAsJsonObject().get("createTime").getAsLong()));
        sorted.forEach(out::add);
        return out;
    }

    /** Comments with the article that they were written on, as their source. */
    private static JsonArray withSource(StubServer.Call c, JsonArray comments) {
        for (JsonElement e : comments) {
            JsonObject article = c.store().find("articles", "id", SignInRoutes.text(e.getAsJsonObject(), "sourceId"));
            if (article != null) {
                e.getAsJsonObject().add("source", article.deepCopy());
            }
        }
        return comments;
    }

    private static JsonArray page(JsonArray all, int page) {
        JsonArray out = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** Removes the user's marks with these ids; an id that is not the user's is refused and nothing goes. */
    private static Object remove(StubServer.Call c, String marks, String sourceType, String joined) {
        JsonArray own = own(c, marks, sourceType);
        java.util.List<JsonObject> gone = new java.util.ArrayList<>();
        for (String id : ids(joined)) {
            JsonObject mark = null;
            for (JsonElement e : own) {
                if (id.equals(SignInRoutes.text(e.getAsJsonObject(), "id"))) {
                    mark = e.getAsJsonObject();
                }
            }
            if (mark == null) {
                throw new StubServer.ApiError(NOT_FOUND, "记录不存在");
            }
            gone.add(mark);
        }
        gone.forEach(c.store().list(marks)::remove);
        return new JsonObject();
    }
}
