package stubserver;

import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.JobRoutes.LEGACY_PAGE;
import static stubserver.JobRoutes.jobs;
import static stubserver.JobRoutes.page;
import static stubserver.StubServer.route;

/**
 * The old home and search screens: the home's "more" lists (hottest, newest, best paid), the
 * user's subscription (the jobs that follow the job preferences) and its settings, from the jobs
 * that JobRoutes holds.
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
        }
    }

    /** The open jobs, the highest of the field first. */
    private static List<JsonObject> sorted(Store store, String field) {
        List<JsonObject> all = jobs(store, o -> true);
        JobRoutes.sort(all, field, false);
        return all;
    }
}
