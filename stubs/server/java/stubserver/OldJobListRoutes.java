package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.JobRoutes.LEGACY_PAGE;
import static stubserver.JobRoutes.num;
import static stubserver.JobRoutes.page;
import static stubserver.SignInRoutes.text;
import static stubserver.StubServer.route;

/**
 * The old job search (communal.ui.SearchActivity): a page of the open jobs that JobRoutes finds,
 * in data.content, each row in the old list's shape.
 */
class OldJobListRoutes {

    static void register() {
        // legacy requests: their HTTP method follows the request class, so any method is taken
        for (String method : new String[]{"GET", "POST", "PUT"}) {
            route(method, "/legacy/job_list_url", c -> {
                JsonArray content = new JsonArray();
                for (JsonElement job : page(c, JobRoutes.search(c), LEGACY_PAGE)) {
                    content.add(row(c.store(), job.getAsJsonObject()));
                }
                JsonObject data = new JsonObject();
                data.add("content", content);
                return data;
            });
        }
    }

    /** A job as the old lists show it: its place, salary, prices, counts, state and whether its company is qualified. */
    static JsonObject row(Store store, JsonObject job) {
        JsonObject row = new JsonObject();
        row.addProperty("id", text(job, "id"));
        row.addProperty("wid", text(job, "id"));
        row.addProperty("title", text(job, "name"));
        row.addProperty("address", text(job, "workAddress"));
        row.addProperty("addressShow", text(job, "countryName"));
        row.addProperty("minSalary", num(job, "salary"));
        row.addProperty("maxSalary", num(job, "salaryHigh"));
        row.addProperty("createTime", num(job, "modifyTime"));
        row.addProperty("status", num(job, "status") == 0 ? "ON" : "OFF");
        JsonObject publisher = store.find("users", "id", text(job, "userId"));
        row.addProperty("qualification", publisher != null && "true".equals(text(publisher, "qualification")));
        row.addProperty("zhiPrice", text(job, "listPrice"));
        row.addProperty("daiPrice", text(job, "rebate"));
        row.addProperty("baoPrice", text(job, "deposit"));
        row.addProperty("browseCount", num(job, "browseNumber"));
        int comments = 0;
        for (JsonElement comment : store.list("jobComments")) {
            if (text(job, "id").equals(text(comment.getAsJsonObject(), "jobId"))) {
                comments++;
            }
        }
        row.addProperty("commentCount", comments);
        row.addProperty("employCount", num(job, "applyment"));
        return row;
    }
}
