package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.JobRoutes.LEGACY_PAGE;
import static stubserver.JobRoutes.jobs;
import static stubserver.JobRoutes.page;
import static stubserver.SignInRoutes.text;
import static stubserver.StubServer.route;

/**
 * The old home and search screens: the home's "more" lists (hottest, newest, best paid), the
 * user's subscription (the jobs that follow the job preferences) and its settings, the number of
 * jobs a job filter finds, from the jobs that JobRoutes holds; and the workers' news, from the
 * applications.
 */
class OldHomeRoutes {

    static void register() {
        // legacy requests: their HTTP method follows the request class, so any method is taken
        for (String method : new String[]{"GET", "POST", "PUT"}) {
            route(method, "/legacy/heat_list_url", c -> page(c, sorted(c.store(), "browseNumber"), LEGACY_PAGE));
            route(method, "/legacy/newest_list_url", c -> page(c, sorted(c.store(), "modifyTime"), LEGACY_PAGE));
            route(method, "/legacy/salary_high_list_url", c -> page(c, sorted(c.store(), "salaryHigh"), LEGACY_PAGE));
            route(method, "/legacy/my_subscribe_posts", c -> page(c, JobRoutes.preferred(c.store(), c.user()), LEGACY_PAGE));
            route(method, "/legacy/job_preference_setting", c -> JobRoutes.settingsOf(c.store(), c.user()));
            route(method, "/legacy/job_search_count_url", OldHomeRoutes::count);
            route(method, "/legacy/worker_list_url", c -> workerNews(c.store()));
        }
    }

    /** The open jobs, the highest of the field first. */
    private static List<JsonObject> sorted(Store store, String field) {
        List<JsonObject> all = jobs(store, o -> true);
        JobRoutes.sort(all, field, false);
        return all;
    }

    /** How many jobs the filter finds: {count}. */
    private static Object count(StubServer.Call c) {
        JsonObject result = new JsonObject();
        result.addProperty("count", JobRoutes.search(c).size());
        return result;
    }

    /** One piece of news an application: who applied, from where, for which job and company. */
    private static JsonArray workerNews(Store store) {
        JsonArray news = new JsonArray();
        for (JsonElement e : store.list("applications")) {
            JsonObject application = e.getAsJsonObject();
            JsonObject user = store.find("users", "id", text(application, "userId"));
            JsonObject item = new JsonObject();
            item.addProperty("userName", user == null ? "" : text(user, "name"));
            item.addProperty("provinceName", user == null ? "" : text(user, "provinceName"));
            item.addProperty("jobName", text(application, "jobName"));
            item.addProperty("companyName", text(application, "companyName"));
            item.addProperty("workAddress", text(application, "countryName"));
            item.addProperty("description", text(application, "countryName") + " · " + text(application, "companyName"));
            news.add(item);
        }
        return news;
    }
}
