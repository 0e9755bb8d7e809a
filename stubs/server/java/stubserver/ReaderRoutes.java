/*
 * Registers the POST handlers listed above. Each handler reads the in-memory Store, and several
 * also change it: pick clicks, hot-feed read counts and book pv are counted up, and reports, ad
 * reports and push settings are appended. reply builds the envelope and leaves out ServerNo when
 * it is given an empty string. Paged lists slice 20 rows per page and treat a page below 1 as page
 * 1. A pick with advertise_type 1 gains its book's fields, but only those the pick does not
 * already hold. Reading a chapter's content creates a push setting (push 1) for that device and
 * book if none exists yet.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static stubserver.StubServer.route;

/**
 * The novel reader's server (com.cynezo.xiuxiu, requests POST /xx/&lt;name&gt; with form fields, the
 * device's uuid in each): the store's channels, the hot feed, books, their catalogs and chapters,
 * searches, categories, chapter reports, update-push settings and the ad configuration, from the
 * xx* keys of the data. Answers are the reader's envelope {ServerNo, ResultData}: SN000 for the
 * routes whose callers check it, no ServerNo for those whose callers take an empty one as success
 * (shelf notices and week list, chapter content); SN404 for an unknown route or id.
 */
class ReaderRoutes {
    static final String OK = "SN000";
    private static final int PAGE = 20;

    static void register() {
        route("POST", "/xx/home", c -> {
            JsonArray channels = new JsonArray();
            for (String channel : new String[]{"pick", "male", "female", "publish", "topic"}) {
                JsonObject item = new JsonObject();
                item.addProperty("channel", channel);
                item.add("list", picks(c.store(), channel));
                channels.add(item);
            }
            return reply(OK, list("channels", channels));
        });
        route("POST", "/xx/home/channel", c -> reply(OK, list("list", picks(c.store(), c.required("channel")))));
        route("POST", "/xx/recommend/click", c -> {
            JsonObject pick = c.store().find("xxPicks", "rec_id", c.required("rec_id"));
            if (pick != null) {
                pick.addProperty("clicks", number(pick, "clicks") + 1);
            }
            return reply(OK, new JsonObject());
        });
        route("POST", "/xx/shelf/notices", c -> {
            JsonArray words = picks(c.store(), "notice");
            JsonObject data = list("word_list", words);
            data.addProperty("total", words.size());
            return reply("", data);
        });
        route("POST", "/xx/shelf/week", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("expiration_time", System.currentTimeMillis() / 1000 + 7 * 24 * 3600);
            JsonArray books = new JsonArray();
            for (JsonElement e : c.store().list("xxBooks")) {
                if (number(e.getAsJsonObject(), "week") == 1) {
                    books.add(book(e.getAsJsonObject()));
                }
            }
            data.add("booklist", books);
            return reply("", data);
        });
        route("POST", "/xx/find/list", ReaderRoutes::findList);
        route("POST", "/xx/find/read", c -> {
            JsonObject find = c.store().find("xxFinds", "id", c.required("id"));
            if (find == null) {
                return reply("SN404", new JsonObject());
            }
            find.addProperty("read_num", number(find, "read_num") + 1);
            return reply(OK, new JsonObject());
        });
        route("POST", "/xx/work/detail", ReaderRoutes::workDetail);
        route("POST", "/xx/work/recommends", ReaderRoutes::workRecommends);
        route("POST", "/xx/work/catalog", ReaderRoutes::catalog);
        route("POST", "/xx/chapter/content", ReaderRoutes::chapterContent);
        route("POST", "/xx/chapter/report", ReaderRoutes::chapterReport);
        route("POST", "/xx/search/recommend", c -> {
            JsonObject data = new JsonObject();
            data.addProperty("hot_words", String.join(";", strings(c.store().object("xxSearch").getAsJsonArray("hotWords"))));
            data.add("bookList", picks(c.store(), "search"));
            return reply(OK, data);
        });
        route("POST", "/xx/search", ReaderRoutes::search);
        route("POST", "/xx/classify/list", c -> reply(OK, list("lists", c.store().list("xxCategories"))));
        route("POST", "/xx/classify/filters", c -> reply(OK, list("filterlists", c.store().object("xxFilters").getAsJsonArray("filterlists"))));
        route("POST", "/xx/classify/works", ReaderRoutes::classifyWorks);
        route("POST", "/xx/push/list", ReaderRoutes::pushList);
        route("POST", "/xx/push/update", ReaderRoutes::pushUpdate);
        route("POST", "/xx/ad/task", c -> {
            JsonObject task = c.store().object("xxAdTask").deepCopy();
            task.addProperty("ServerNo", OK);
            return new StubServer.Raw(task);
        });
        route("POST", "/xx/ad/report", c -> {
            JsonObject report = new JsonObject();
            for (String key : new String[]{"uuid", "type", "sdk_key", "platform", "error_code", "error_msg", "ad_id"}) {
                report.addProperty(key, c.text(key));
            }
            c.store().list("xxAdReports").add(report);
            return reply(OK, new JsonObject());
        });
    }

    static StubServer.Raw reply(String serverNo, JsonObject data) {
        JsonObject body = new JsonObject();
        if (!serverNo.isEmpty()) {
            body.addProperty("ServerNo", serverNo);
        }
        body.add("ResultData", data);
        return new StubServer.Raw(body);
    }

    private static JsonObject list(String name, JsonArray items) {
        JsonObject data = new JsonObject();
        data.add(name, items);
        return data;
    }

    /** A failure the caller shows: status 0 and the message. */
    private static StubServer.Raw refused(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("status", 0);
        data.addProperty("msg", message);
        return reply(OK, data);
    }

    private static long number(JsonObject o, String field) {
        JsonElement value = o.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    private static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        array.forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static JsonObject bookById(Store store, String wid) {
        return store.find("xxBooks", "wid", wid);
    }

    /** A book as the reader reads it (without its channel marks). */
    private static JsonObject book(JsonObject stored) {
        JsonObject book = stored.deepCopy();
        book.remove("week");
        return book;
    }

    /**
     * The picks of a place, in their order, as the reader's Recommend reads them: a book pick
     * (advertise_type 1) carries its book's fields.
     */
    private static JsonArray picks(Store store, String place) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("xxPicks")) {
            JsonObject pick = e.getAsJsonObject();
            if (!place.equals(SignInRoutes.text(pick, "place"))) {
                continue;
            }
            JsonObject item = pick.deepCopy();
            item.remove("place");
            item.remove("clicks");
            if (number(pick, "advertise_type") == 1) {
                JsonObject book = bookById(store, SignInRoutes.text(pick, "wid"));
                if (book != null) {
                    for (String key : book.keySet()) {
                        if (!item.has(key)) {
                            item.add(key, book.get(key));
                        }
                    }
                }
            }
            out.add(item);
        }
        return out;
    }

    /** One page (20 rows) of the hot feed, newest first. */
    private static Object findList(StubServer.Call c) {
        int page = Math.max(1, c.number("page", 1));
        JsonArray all = c.store().list("xxFinds");
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
            rows.add(all.get(i));
        }
        JsonObject data = list("list", rows);
        data.addProperty("total", all.size());
        return reply(OK, data);
    }

    private static Object workDetail(StubServer.Call c) {
        JsonObject stored = bookById(c.store(), c.required("wid"));
        if (stored == null) {
            return refused("作品不存在");
        }
        JsonObject book = book(stored);
        stored.addProperty("pv", number(stored, "pv") + 1);
        JsonObject data = new JsonObject();
        data.addProperty("status", 1);
        data.add("info", book);
        JsonObject share = new JsonObject();
        share.addProperty("is_share", 1);
        share.addProperty("title", SignInRoutes.text(book, "title"));
        share.addProperty("description", SignInRoutes.text(book, "description"));
        data.add("share_info", share);
        JsonObject stat = new JsonObject();
        stat.addProperty("fans_total", number(book, "fans"));
        stat.addProperty("share_total", 0);
        stat.addProperty("uv", number(stored, "pv"));
        stat.addProperty("pv", number(stored, "pv"));
        data.add("stat", stat);
        data.add("sell", new JsonObject());
        List<JsonObject> chapters = chapters(c.store(), SignInRoutes.text(book, "wid"));
        JsonObject latest = new JsonObject();
        if (!chapters.isEmpty()) {
            JsonObject last = chapters.get(chapters.size() - 1);
            latest.add("cid", last.get("id"));
            latest.add("title", last.get("title"));
        }
        data.add("latest", latest);
        return reply(OK, data);
    }

    /** Other books of the same category, as picks. */
    private static Object workRecommends(StubServer.Call c) {
        JsonObject book = bookById(c.store(), c.required("wid"));
        if (book == null) {
            return refused("作品不存在");
        }
        JsonArray same = new JsonArray();
        for (JsonElement e : c.store().list("xxBooks")) {
            JsonObject other = e.getAsJsonObject();
            if (!other.get("wid").equals(book.get("wid")) && SignInRoutes.text(other, "sortid").equals(SignInRoutes.text(book, "sortid"))) {
                JsonObject pick = book(other);
                pick.addProperty("rec_id", 0);
                pick.addProperty("advertise_type", 1);
                same.add(pick);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", 1);
        JsonObject info = new JsonObject();
        info.addProperty("show_type", 1);
        data.add("rec_info", info);
        data.add("sort_rec", same);
        data.add("ad_rec", new JsonArray());
        return reply(OK, data);
    }

    /** The chapters of a book in their order. */
    private static List<JsonObject> chapters(Store store, String wid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("xxChapters")) {
            if (wid.equals(SignInRoutes.text(e.getAsJsonObject(), "wid"))) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort((a, b) -> Long.compare(number(a, "sort"), number(b, "sort")));
        return out;
    }

    private static Object catalog(StubServer.Call c) {
        JsonObject book = bookById(c.store(), c.required("wid"));
        if (book == null) {
            return reply("SN404", new JsonObject());
        }
        JsonArray lists = new JsonArray();
        for (JsonObject chapter : chapters(c.store(), c.text("wid"))) {
            JsonObject item = chapter.deepCopy();
            item.remove("content");
            item.remove("wid");
            lists.add(item);
        }
        JsonObject data = list("lists", lists);
        data.add("title", book.get("title"));
        data.add("author", book.get("author"));
        return reply(OK, data);
    }

    /**
     * A chapter's text, Base64 of its UTF-8 bytes as the reader decodes it. The device is noted as
     * a reader of the book (its update-push list).
     */
    private static Object chapterContent(StubServer.Call c) {
        String wid = c.required("wid");
        String cid = c.required("cid");
        JsonObject found = null;
        for (JsonObject chapter : chapters(c.store(), wid)) {
            if (cid.equals(SignInRoutes.text(chapter, "id"))) {
                found = chapter;
            }
        }
        JsonObject data = new JsonObject();
        if (found == null) {
            data.addProperty("status", 0);
            data.addProperty("msg", "章节不存在");
            return reply("", data);
        }
        follow(c.store(), c.text("uuid"), wid);
        data.addProperty("status", 1);
        data.addProperty("content", Base64.getEncoder().encodeToString(
                SignInRoutes.text(found, "content").getBytes(StandardCharsets.UTF_8)));
        return reply("", data);
    }

    /** The device's push setting of a book, made (pushing) the first time the device reads it. */
    private static JsonObject follow(Store store, String uuid, String wid) {
        for (JsonElement e : store.list("xxPushSettings")) {
            JsonObject setting = e.getAsJsonObject();
            if (uuid.equals(SignInRoutes.text(setting, "uuid")) && wid.equals(SignInRoutes.text(setting, "wid"))) {
                return setting;
            }
        }
        JsonObject setting = new JsonObject();
        setting.addProperty("uuid", uuid);
        setting.addProperty("wid", Integer.parseInt(wid));
        setting.addProperty("push", 1);
        store.list("xxPushSettings").add(setting);
        return setting;
    }

    private static Object chapterReport(StubServer.Call c) {
        String ids = c.text("ids");
        String content = c.text("content");
        if (ids.isEmpty() && content.isEmpty()) {
            return refused("请选择错误类型或填写内容");
        }
        if (bookById(c.store(), c.required("wid")) == null) {
            return refused("作品不存在");
        }
        JsonObject report = new JsonObject();
        for (String key : new String[]{"uuid", "wid", "cid", "ids", "content"}) {
            report.addProperty(key, c.text(key));
        }
        c.store().list("xxReports").add(report);
        JsonObject data = new JsonObject();
        data.addProperty("status", 1);
        return reply(OK, data);
    }

    /** Books whose title or author holds the keyword, a page of 20 at a time. */
    private static Object search(StubServer.Call c) {
        String keyword = c.text("keyword").trim();
        if (keyword.isEmpty()) {
            return refused("请输入搜索关键字");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.store().list("xxBooks")) {
            JsonObject book = e.getAsJsonObject();
            if (SignInRoutes.text(book, "title").contains(keyword) || SignInRoutes.text(book, "author").contains(keyword)) {
                found.add(book(book));
            }
        }
        return page(found, c.number("page", 1), "lists");
    }

    private static StubServer.Raw page(List<JsonObject> all, int page, String name) {
        JsonArray rows = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * PAGE; i < Math.min(all.size(), Math.max(page, 1) * PAGE); i++) {
            rows.add(all.get(i));
        }
        JsonObject data = list(name, rows);
        data.addProperty("status", 1);
        data.addProperty("total", all.size());
        return reply(OK, data);
    }

    /**
     * The books of a category (parent_sortid), narrowed by the filters given: each filter type is
     * a book field and -1 takes any value.
     */
    private static Object classifyWorks(StubServer.Call c) {
        String parent = c.required("parent_sortid");
        List<String> fields = new ArrayList<>();
        for (JsonElement e : c.store().object("xxFilters").getAsJsonArray("filterlists")) {
            fields.add(SignInRoutes.text(e.getAsJsonObject(), "type"));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.store().list("xxBooks")) {
            JsonObject book = e.getAsJsonObject();
            boolean keep = parent.equals(SignInRoutes.text(book, "parent_sortid"));
            for (String field : fields) {
                String wanted = c.text(field);
                if (!wanted.isEmpty() && !"-1".equals(wanted) && !wanted.equals(SignInRoutes.text(book, field))) {
                    keep = false;
                }
            }
            if (keep) {
                found.add(book(book));
            }
        }
        StubServer.Raw answer = page(found, c.number("page", 1), "lists");
        JsonObject share = new JsonObject();
        share.addProperty("is_share", 0);
        ((JsonObject) answer.body).getAsJsonObject("ResultData").add("share_info", share);
        return answer;
    }

    /** The books that the device reads, with their push setting. */
    private static Object pushList(StubServer.Call c) {
        String uuid = c.required("uuid");
        JsonArray records = new JsonArray();
        for (JsonElement e : c.store().list("xxPushSettings")) {
            JsonObject setting = e.getAsJsonObject();
            JsonObject book = bookById(c.store(), SignInRoutes.text(setting, "wid"));
            if (uuid.equals(SignInRoutes.text(setting, "uuid")) && book != null) {
                JsonObject record = new JsonObject();
                record.add("wid", book.get("wid"));
                record.add("title", book.get("title"));
                record.add("cover", book.get("h_url"));
                record.add("push", setting.get("push"));
                records.add(record);
            }
        }
        return reply(OK, list("records", records));
    }

    /** method 0 turns all off, 1 all on, 2 sets the one book wid to push. */
    private static Object pushUpdate(StubServer.Call c) {
        String uuid = c.required("uuid");
        int method = c.number("method", -1);
        if (method < 0 || method > 2) {
            return reply("SN400", new JsonObject());
        }
        boolean changed = false;
        for (JsonElement e : c.store().list("xxPushSettings")) {
            JsonObject setting = e.getAsJsonObject();
            if (!uuid.equals(SignInRoutes.text(setting, "uuid"))) {
                continue;
            }
            if (method == 2) {
                if (c.required("wid").equals(SignInRoutes.text(setting, "wid"))) {
                    setting.add("push", new JsonPrimitive(c.number("push", 0) == 1 ? 1 : 0));
                    changed = true;
                }
            } else {
                setting.addProperty("push", method);
                changed = true;
            }
        }
        if (!changed) {
            return refused("没有可设置的作品");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", 1);
        return reply(OK, data);
    }
}
