package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.JobRoutes.LEGACY_PAGE;
import static stubserver.JobRoutes.jobs;
import static stubserver.JobRoutes.page;
import static stubserver.SignInRoutes.text;
import static stubserver.StubServer.route;

/**
 * The old company screens of users: the hot jobs of a keyword (the open jobs whose name holds it,
 * the most browsed first), a page in data.records.
 */
class OldCompanyRoutes {

    static void register() {
        route("GET", "/legacy/hot_job_list", c -> {
            String keyword = c.text("keyword");
            List<JsonObject> found = jobs(c.store(), job -> text(job, "name").contains(keyword));
            JobRoutes.sort(found, "browseNumber", false);
            JsonObject result = new JsonObject();
            result.add("records", page(c, found, LEGACY_PAGE));
            return result;
        });
    }
}
