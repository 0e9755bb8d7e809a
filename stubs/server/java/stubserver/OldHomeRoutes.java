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
 * applications. The old home tab: its posts, operating positions, top-right icon, the job types
 * most jobs are of and the number of applications.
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
            route(method, "/legacy/home_post_list", c -> page(c, jobs(c.store(), o -> c.text("post").isEmpty()
                    || JobRoutes.ofCategory(o, c.text("post"))), LEGACY_PAGE));
            route(method, "/legacy/advertisement_url", c -> positions(c.store()));
            route(method, "/legacy/home_secretary_config", c -> c.store().list("homeSecretary"));
            route(method, "/legacy/recommend_user_url", c -> workTypes(c.store()));
            route(method, "/legacy/recommend_header_text", c -> String.valueOf(c.store().list("applications").size()));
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

    /** The old home's operating positions (advert group 5): {records: [{id, name, type, position, advertEntityList}]}. */
    private static JsonObject positions(Store store) {
        JsonArray records = new JsonArray();
        for (JsonElement e : store.list("advertGroups")) {
            JsonObject group = e.getAsJsonObject();
            if (JobRoutes.num(group, "group") == 5) {
                JsonObject position = new JsonObject();
                for (String field : new String[]{"id", "name", "type", "position"}) {
                    position.add(field, group.get(field));
                }
                position.add("advertEntityList", group.get("entityVos"));
                records.add(position);
            }
        }
        JsonObject result = new JsonObject();
        result.add("records", records);
        return result;
    }

    /** The job types of the open jobs, those most jobs are of first. */
    private static JsonArray workTypes(Store store) {
        java.util.Map<String, JsonObject> types = new java.util.LinkedHashMap<>();
        java.util.Map<String, Integer> counts = new java.util.HashMap<>();
        for (JsonObject job : jobs(store, o -> true)) {
            for (JsonElement p : job.getAsJsonArray("post")) {
                String id = text(p.getAsJsonObject(), "id");
                types.putIfAbsent(id, p.getAsJsonObject());
                counts.merge(id, 1, Integer::sum);
            }
        }
        List<String> ids = new java.util.ArrayList<>(types.keySet());
        ids.sort((a, b) -> counts.get(b) - counts.get(a));
        JsonArray result = new JsonArray();
        ids.forEach(id -> result.add(types.get(id)));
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
