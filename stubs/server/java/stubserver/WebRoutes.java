package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stubserver.SignInRoutes.text;
import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * Web pages, share and points beside the start's routes: the event report that counts each share
 * (type, page and target), kept in shareReports with the reporting user; how a job or an article is
 * shared to WeChat (a mini-program card for a job, a web page otherwise).
 */
class WebRoutes {

    static void register() {
        route("POST", "/legacy/event_report_url", WebRoutes::eventReport);
        route("POST", "/sty/share/mini/pro", WebRoutes::shareWay);
    }

    /** Content type 0 and 5 are jobs, 1, 2 and 4 articles: its mini-program path, web page and share type (2 a card). */
    private static Object shareWay(StubServer.Call c) {
        String id = c.required("id");
        String type = c.required("type");
        boolean job = "0".equals(type) || "5".equals(type);
        if (!job && !"1".equals(type) && !"2".equals(type) && !"4".equals(type)) {
            throw new StubServer.ApiError(BAD_REQUEST, "不支持的分享类型");
        }
        if (c.store().find(job ? "jobs" : "articles", "id", id) == null) {
            throw new StubServer.ApiError(NOT_FOUND, job ? "职位不存在" : "文章不存在");
        }
        JsonObject way = new JsonObject();
        way.addProperty("path", (job ? "pages/job/detail?id=" : "pages/article/detail?id=") + id);
        way.addProperty("webpageUrl", "https://www.company.example/h5/" + (job ? "job" : "article") + "/detail.html?id=" + id);
        way.addProperty("shareType", job ? 2 : 1);
        return way;
    }

    /** A list of events {type, exta: JSON text of {url, shareTarget}}; each is counted. */
    private static Object eventReport(StubServer.Call c) {
        JsonElement body = c.param("body");
        if (body == null || !body.isJsonArray()) {
            throw new StubServer.ApiError(BAD_REQUEST, "缺少事件");
        }
        JsonObject user = c.store().userOfToken(c.token());
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject event = e.getAsJsonObject();
            JsonObject exta;
            try {
                exta = JsonParser.parseString(text(event, "exta")).getAsJsonObject();
            } catch (RuntimeException notJson) {
                throw new StubServer.ApiError(BAD_REQUEST, "exta 不是JSON");
            }
            JsonObject report = new JsonObject();
            report.addProperty("userId", user == null ? "" : text(user, "id"));
            report.add("type", event.get("type"));
            report.add("url", exta.get("url"));
            report.add("shareTarget", exta.get("shareTarget"));
            c.store().list("shareReports").add(report);
        }
        return new JsonObject();
    }
}
