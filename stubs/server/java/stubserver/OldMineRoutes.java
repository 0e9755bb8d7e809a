package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * The old mine tab's legacy requests (users.ui.MineFragment, ModifyAvatarActivity): the user's own
 * résumé ("master") as FriendModel reads it, also for the co-workers' list (HelpCApplyActivity);
 * the user's counts, each from the stored state (collected jobs, posted jobs, co-worker résumés,
 * applications sent and received, job subscriptions, a company's other accounts); the entries of
 * the tab's advisor, task and invite slots ("mineEntries", by account type: 0 personal, 1 company);
 * the consultant who looks after a company ("companySupports", by userId); a new avatar for the
 * user; and the jobs the user collected (favorites of sourceType "job") or commented on (jobComments),
 * the latest first, a page at a time in data.records.
 */
class OldMineRoutes {
    static void register() {
        for (String path : new String[]{"/legacy/resume_detail_format/{id}", "/legacy/resume_detail/{id}"}) {
            route("GET", path, c -> {
                JsonObject resume = "master".equals(c.var("id"))
                        ? SignInRoutes.resumeOf(c.store(), c.user()) : ResumeRoutes.ownResume(c, c.var("id"));
                return BusinessRoutes.oldResume(resume);
            });
        }
        route("GET", "/legacy/stats", c -> {
            JsonObject user = c.user();
            String userId = SignInRoutes.text(user, "id");
            JsonObject stats = new JsonObject();
            stats.addProperty("favCount", count(c, "favorites", "userId", userId, "sourceType", "job"));
            stats.addProperty("postJobCount", count(c, "jobs", "userId", userId, null, null));
            stats.addProperty("clientCount", count(c, "resumes", "userId", userId, "master", "false"));
            stats.addProperty("clientPostCount", count(c, "applications", "userId", userId, null, null));
            stats.addProperty("receiveCount", count(c, "applications", "jobUserId", userId, null, null));
            stats.addProperty("subscribeCount", count(c, "jobSettings", "userId", userId, null, null));
            String companyId = SignInRoutes.text(user, "companyId");
            stats.addProperty("employeeCount", companyId.isEmpty() ? 0 : count(c, "users", "companyId", companyId, null, null) - 1);
            return stats;
        });
        route("GET", "/legacy/customer_list_url", c -> {
            String type = "1".equals(SignInRoutes.text(c.user(), "authType")) ? "1" : "0";
            JsonArray entries = new JsonArray();
            for (JsonElement e : c.store().list("mineEntries")) {
                if (type.equals(SignInRoutes.text(e.getAsJsonObject(), "userType"))) {
                    entries.add(e);
                }
            }
            return entries;
        });
        route("GET", "/legacy/company_support", c -> {
            JsonObject support = c.store().find("companySupports", "userId", SignInRoutes.text(c.user(), "id"));
            if (support == null) {
                throw new StubServer.ApiError(NOT_FOUND, "没有顾问");
            }
            return support;
        });
        route("GET", "/legacy/favorite_posts_url", c -> records(c, jobsOf(c, "favorites", "sourceId", "sourceType", "job")));
        route("GET", "/legacy/evaluated_posts_url", c -> records(c, jobsOf(c, "jobComments", "jobId", null, null)));
        route("PUT", "/legacy/modify_avatar", c -> {
            c.user().addProperty("avatar", c.required("avatar"));
            return new JsonObject();
        });
    }

    /** A page of the jobs in data.records, with their number. */
    private static JsonObject records(StubServer.Call c, List<JsonObject> jobs) {
        JsonObject data = new JsonObject();
        data.add("records", JobRoutes.page(c, jobs, JobRoutes.LEGACY_PAGE));
        data.addProperty("total", jobs.size());
        return data;
    }

    /** The jobs that the user's records of list point at (by jobField), of a type where one is named, latest record first, each once. */
    private static List<JsonObject> jobsOf(StubServer.Call c, String list, String jobField, String typeField, String type) {
        String userId = SignInRoutes.text(c.user(), "id");
        JsonArray records = c.store().list(list);
        List<JsonObject> jobs = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject record = records.get(i).getAsJsonObject();
            JsonObject job = c.store().find("jobs", "id", SignInRoutes.text(record, jobField));
            if (job != null && !jobs.contains(job) && userId.equals(SignInRoutes.text(record, "userId"))
                    && (typeField == null || type.equals(SignInRoutes.text(record, typeField)))) {
                jobs.add(job);
            }
        }
        return jobs;
    }

    /** The records of list whose field is value, and whose second field (when named) is value2. */
    private static int count(StubServer.Call c, String list, String field, String value, String field2, String value2) {
        int n = 0;
        for (JsonElement e : c.store().list(list)) {
            JsonObject record = e.getAsJsonObject();
            if (value.equals(SignInRoutes.text(record, field))
                    && (field2 == null || value2.equals(SignInRoutes.text(record, field2)))) {
                n++;
            }
        }
        return n;
    }
}
