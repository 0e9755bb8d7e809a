package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.SignInRoutes.text;
import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * Comments and likes of what the plaza shows: articles ("articles") and short videos
 * ("smallVideos"), which the app calls sources. A comment (RecordsBean) is level 1 on its source,
 * level 2 in reply to a level-1 comment, level 3 in reply to a reply; topParentId names the
 * level-1 comment of its thread. A like is a mark of "praises" {id, userId, sourceType ("article",
 * "video" or "comment"), sourceId, createTime}; the liked record counts them in praiseCount.
 * The articles' list recommends the articles of a country (countryId -1: of all), ten a page, and
 * its area picker lists 全球 and the countries. The 视频 tab lists the articles that are videos, the
 * 专题 tab the entries of the special topics' advert group (each leads to its jobs), ten a page.
 */
class CommentRoutes {
    private static final int PAGE_SIZE = 10;
    /** The noteType of an article that is a video, which the articles' 视频 tab lists. */
    private static final int VIDEO = 2;
    /** The advert group whose entries are the articles' special topics. */
    private static final int SPECIAL_TOPICS = 10;
    /** The comment that its author deleted while it had replies: it stays, marked. */
    private static final int DELETED = 3;

    static void register() {
        route("GET", "/pla/plazaComment/findTopComment", CommentRoutes::topComments);
        route("GET", "/pla/plazaComment/details", CommentRoutes::replies);
        route("POST", "/pla/plazaComment/create", CommentRoutes::create);
        route("POST", "/pla/plazaComment/del", CommentRoutes::delete);
        route("POST", "/pla/v2/article/praise/{id}", c -> praise(c, c.var("id"), true));
        route("POST", "/pla/v2/article/praise/cancle/single", c -> praise(c, c.required("id"), false));
        route("POST", "/pla/v1/collection/{id}", c -> collect(c, c.var("id"), true));
        route("POST", "/pla/v1/collection/col/single", c -> collect(c, c.required("id"), false));
        route("GET", "/pla/v3/article/{id}", CommentRoutes::article);
        route("GET", "/pla/v1/graphic/video/detail/{id}", CommentRoutes::post);
        route("GET", "/pla/v1/graphic/getViewCount", c -> {
            JsonObject result = new JsonObject();
            result.addProperty("viewCount", source(c.store(), c.required("id")).get("viewCount").getAsInt());
            return result;
        });
        route("GET", "/pla/v1/index/recommend/list", c -> {
            String countryId = c.text("countryId");
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : c.store().list("articles")) {
                if (("-1".equals(countryId) || countryId.equals(text(e.getAsJsonObject(), "countryId"))) && !VideoRoutes.blacklisted(c, e.getAsJsonObject())) {
                    found.add(e);
                }
            }
            return page(found, c.number("page", 0));
        });
        route("GET", "/pla/v1/graphic/video/list", c -> {
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : c.store().list("articles")) {
                if (e.getAsJsonObject().get("noteType").getAsInt() == VIDEO && !VideoRoutes.blacklisted(c, e.getAsJsonObject())) {
                    found.add(e);
                }
            }
            return page(found, c.number("page", 0));
        });
        route("GET", "/us/v2/advertGroup/specialTopics/{page}", c -> {
            for (JsonElement e : c.store().list("advertGroups")) {
                if (JobRoutes.num(e.getAsJsonObject(), "group") == SPECIAL_TOPICS) {
                    return page(e.getAsJsonObject().getAsJsonArray("entityVos").asList(), Integer.parseInt(c.var("page")));
                }
            }
            return new JsonArray();
        });
        route("GET", "/us/v2/advertGroup/countries", c -> {
            JsonArray areas = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("id", "-1");
            all.addProperty("name", "全球");
            areas.add(all);
            for (JsonElement e : c.store().list("countries")) {
                JsonObject country = new JsonObject();
                country.add("id", e.getAsJsonObject().get("id"));
                country.add("name", e.getAsJsonObject().get("name"));
                areas.add(country);
            }
            return areas;
        });
        route("GET", "/pla/v1/graphic/share/{id}", c -> {
            JsonObject result = new JsonObject();
            result.addProperty("url", StubServer.baseUrl() + "/share/" + c.text("type") + "/" + text(source(c.store(), c.var("id")), "id"));
            return result;
        });
    }

    /** The page (from 0) of ten that a list asks for. */
    private static List<JsonElement> page(List<JsonElement> found, int page) {
        return found.subList(Math.min(found.size(), page * PAGE_SIZE), Math.min(found.size(), (page + 1) * PAGE_SIZE));
    }

    /** The article or short video of this id, or 404. */
    static JsonObject source(Store store, String id) {
        JsonObject source = store.find("smallVideos", "id", id);
        if (source == null) {
            source = store.find("articles", "id", id);
        }
        if (source == null) {
            throw new StubServer.ApiError(NOT_FOUND, "内容不存在");
        }
        return source;
    }

    /** CommentArticleBean: an article of "articles", read once more, with its counts and the reader's marks (1 marked). */
    private static Object article(StubServer.Call c) {
        JsonObject article = c.store().find("articles", "id", c.var("id"));
        if (article == null) {
            throw new StubServer.ApiError(NOT_FOUND, "文章不存在");
        }
        count(article, "viewCount", 1);
        JsonObject view = post(c, article);
        view.add("readCount", article.get("viewCount"));
        view.addProperty("praise", view.get("isPraise").getAsInt());
        view.addProperty("collection", view.get("isCollect").getAsInt());
        JsonArray recommend = new JsonArray();
        for (JsonElement e : c.store().list("articles")) {
            if (e != article) {
                recommend.add(e);
            }
        }
        view.add("recommend", recommend);
        return view;
    }

    /** ArticleDetailRM: a picture or video post (an article or a short video) with the reader's marks, 1 marked, 2 not. */
    private static Object post(StubServer.Call c) {
        return post(c, source(c.store(), c.var("id")));
    }

    private static JsonObject post(StubServer.Call c, JsonObject source) {
        String id = text(source, "id");
        String sourceType = c.store().find("smallVideos", "id", id) != null ? "video" : "article";
        int collects = 0;
        boolean collected = false;
        for (JsonElement e : c.store().list("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if ("article".equals(text(f, "sourceType")) && id.equals(text(f, "sourceId"))) {
                collects++;
                collected |= userId(c).equals(text(f, "userId"));
            }
        }
        JsonObject view = source.deepCopy();
        view.addProperty("praiseCount", source.has("praiseCount") ? source.get("praiseCount").getAsInt() : 0);
        view.addProperty("isPraise", praiseOf(c.store(), userId(c), sourceType, id) != null ? 1 : 2);
        view.addProperty("collectCount", collects);
        view.addProperty("isCollect", collected ? 1 : 2);
        if ("video".equals(sourceType) && !source.has("files")) {
            JsonObject file = new JsonObject();
            file.addProperty("fileType", 2);
            file.addProperty("url", VideoRoutes.fileUrl(source));
            JsonArray files = new JsonArray();
            files.add(file);
            view.add("files", files);
        }
        return view;
    }

    static String nameOf(JsonObject user) {
        return text(user, "nickname").isEmpty() ? text(user, "name") : text(user, "nickname");
    }

    static JsonObject praiseOf(Store store, String userId, String sourceType, String sourceId) {
        for (JsonElement e : store.list("praises")) {
            JsonObject p = e.getAsJsonObject();
            if (userId.equals(text(p, "userId")) && sourceType.equals(text(p, "sourceType")) && sourceId.equals(text(p, "sourceId"))) {
                return p;
            }
        }
        return null;
    }

    private static String userId(StubServer.Call c) {
        JsonObject user = c.store().userOfToken(c.token());
        return user == null ? "" : text(user, "id");
    }

    private static int level(JsonObject comment) {
        return comment.has("level") ? comment.get("level").getAsInt() : 1;
    }

    /** A comment as the app shows it, for this user: its replies counted, the user's like marked. */
    private static JsonObject view(StubServer.Call c, JsonObject comment) {
        JsonObject row = comment.deepCopy();
        row.addProperty("level", level(comment));
        int replies = 0;
        for (JsonElement e : c.store().list("comments")) {
            replies += text(comment, "id").equals(text(e.getAsJsonObject(), "topParentId")) ? 1 : 0;
        }
        row.addProperty("replayCount", replies);
        row.addProperty("isPraise", praiseOf(c.store(), userId(c), "comment", text(comment, "id")) != null);
        return row;
    }

    private static List<JsonObject> find(StubServer.Call c, java.util.function.Predicate<JsonObject> match) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.store().list("comments")) {
            if (match.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** CommonBean of a page (counted from 0) of the found comments, with the total given. */
    private static JsonObject page(StubServer.Call c, List<JsonObject> found, int page, int size, int total) {
        if (page < 0 || size <= 0) {
            throw new StubServer.ApiError(BAD_REQUEST, "分页参数错误");
        }
        JsonArray records = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            records.add(view(c, found.get(i)));
        }
        JsonObject result = new JsonObject();
        result.add("records", records);
        result.addProperty("total", total);
        return result;
    }

    /** The level-1 comments of a source, newest first; the total counts its replies too. */
    private static Object topComments(StubServer.Call c) {
        String sourceId = text(source(c.store(), c.required("sourceId")), "id");
        List<JsonObject> all = find(c, m -> sourceId.equals(text(m, "sourceId")));
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject m : all) {
            if (level(m) == 1) {
                top.add(m);
            }
        }
        top.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return page(c, top, c.number("page", 0), PAGE_SIZE, all.size());
    }

    /** The replies of a level-1 comment, oldest first. */
    private static Object replies(StubServer.Call c) {
        String id = c.required("id");
        if (c.store().find("comments", "id", id) == null) {
            throw new StubServer.ApiError(NOT_FOUND, "评论不存在");
        }
        List<JsonObject> replies = find(c, m -> id.equals(text(m, "topParentId")));
        replies.sort((a, b) -> Long.compare(a.get("createTime").getAsLong(), b.get("createTime").getAsLong()));
        return page(c, replies, c.number("page", 0), c.number("pageSize", PAGE_SIZE), replies.size());
    }

    /** A comment on a source, or (parentId) a reply to one of its comments. */
    private static Object create(StubServer.Call c) {
        JsonObject user = c.user();
        String content = c.text("content").trim();
        if (content.isEmpty()) {
            throw new StubServer.ApiError(BAD_REQUEST, "评论内容不能为空");
        }
        JsonObject source = source(c.store(), c.required("sourceId"));
        JsonObject comment = new JsonObject();
        comment.addProperty("id", c.store().newId("comments"));
        comment.addProperty("userId", text(user, "id"));
        comment.addProperty("userName", nameOf(user));
        comment.add("userAvater", user.get("avatar"));
        comment.addProperty("content", content);
        comment.addProperty("createTime", System.currentTimeMillis());
        comment.add("sourceId", source.get("id"));
        comment.addProperty("sourceType", c.number("sourceType", 1));
        comment.addProperty("status", 1);
        comment.addProperty("praiseCount", 0);
        comment.addProperty("level", 1);
        if (!c.text("parentId").isEmpty()) {
            JsonObject parent = c.store().find("comments", "id", c.text("parentId"));
            if (parent == null || !text(source, "id").equals(text(parent, "sourceId"))) {
                throw new StubServer.ApiError(NOT_FOUND, "评论不存在");
            }
            comment.addProperty("level", level(parent) == 1 ? 2 : 3);
            comment.add("parentId", parent.get("id"));
            comment.addProperty("topParentId", level(parent) == 1 ? text(parent, "id") : text(parent, "topParentId"));
            comment.add("replayUserId", parent.get("userId"));
            comment.add("replayUserName", parent.get("userName"));
        }
        c.store().list("comments").add(comment);
        count(source, "commentCount", 1);
        return view(c, comment);
    }

    /** The user's own comment goes; one with replies stays, marked deleted. */
    private static Object delete(StubServer.Call c) {
        JsonObject comment = c.store().find("comments", "id", c.required("id"));
        if (comment == null || !text(comment, "userId").equals(text(c.user(), "id"))) {
            throw new StubServer.ApiError(NOT_FOUND, "评论不存在");
        }
        if (level(comment) == 1 && !find(c, m -> text(comment, "id").equals(text(m, "topParentId"))).isEmpty()) {
            comment.addProperty("status", DELETED);
        } else {
            c.store().list("comments").remove(comment);
            count(source(c.store(), text(comment, "sourceId")), "commentCount", -1);
        }
        return new JsonObject();
    }

    /** Likes (on) or takes back the like of a source (type 1 to 4, its noteType) or a comment (type 5 or 6). */
    private static Object praise(StubServer.Call c, String id, boolean on) {
        String userId = text(c.user(), "id");
        int type = c.number("type", 0);
        JsonObject target;
        String sourceType;
        if (type == 5 || type == 6) {
            target = c.store().find("comments", "id", id);
            if (target == null) {
                throw new StubServer.ApiError(NOT_FOUND, "评论不存在");
            }
            sourceType = "comment";
        } else if (type >= 1 && type <= 4) {
            target = source(c.store(), id);
            sourceType = c.store().find("smallVideos", "id", id) != null ? "video" : "article";
        } else {
            throw new StubServer.ApiError(BAD_REQUEST, "参数 type 错误");
        }
        JsonObject mark = praiseOf(c.store(), userId, sourceType, text(target, "id"));
        if (on && mark == null) {
            mark = new JsonObject();
            mark.addProperty("id", c.store().newId("praises"));
            mark.addProperty("userId", userId);
            mark.addProperty("sourceType", sourceType);
            mark.addProperty("sourceId", text(target, "id"));
            mark.addProperty("createTime", System.currentTimeMillis());
            c.store().list("praises").add(mark);
            count(target, "praiseCount", 1);
        } else if (!on && mark != null) {
            c.store().list("praises").remove(mark);
            count(target, "praiseCount", -1);
        }
        return new JsonObject();
    }

    /** Collects an article or short video (a favourite of sourceType "article", as the lists read it), or takes it back. */
    private static Object collect(StubServer.Call c, String id, boolean on) {
        favorite(c.store(), text(c.user(), "id"), "article", text(source(c.store(), id), "id"), on);
        return new JsonObject();
    }

    /** The user's favourite of this source (its type and id), or null. */
    static JsonObject favorite(Store store, String userId, String sourceType, String sourceId) {
        for (JsonElement e : store.list("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (sourceType.equals(text(f, "sourceType")) && sourceId.equals(text(f, "sourceId")) && userId.equals(text(f, "userId"))) {
                return f;
            }
        }
        return null;
    }

    /** Makes the source the user's favourite, or takes it back. */
    static void favorite(Store store, String userId, String sourceType, String sourceId, boolean on) {
        JsonObject mark = favorite(store, userId, sourceType, sourceId);
        if (on && mark == null) {
            mark = new JsonObject();
            mark.addProperty("id", store.newId("favorites"));
            mark.addProperty("userId", userId);
            mark.addProperty("sourceType", sourceType);
            mark.addProperty("sourceId", sourceId);
            mark.addProperty("createTime", System.currentTimeMillis());
            store.list("favorites").add(mark);
        } else if (!on && mark != null) {
            store.list("favorites").remove(mark);
        }
    }

    private static void count(JsonObject record, String field, int change) {
        int now = record.has(field) ? record.get(field).getAsInt() : 0;
        record.addProperty(field, Math.max(0, now + change));
    }
}
