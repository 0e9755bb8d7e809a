package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.JobRoutes.LEGACY_PAGE;
import static stubserver.JobRoutes.PAGE;
import static stubserver.JobRoutes.jobs;
import static stubserver.JobRoutes.num;
import static stubserver.JobRoutes.page;
import static stubserver.SignInRoutes.text;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * The old company screens of users: the hot jobs of a keyword (the open jobs whose name holds it,
 * the most browsed first), a page in data.records; a user's company page: who they are, with their
 * company's verification (companyAuths) when they sent one, and their open jobs, the newest first,
 * a page in data.content in the old lists' shape (OldJobListRoutes). The company page of a user
 * (NewCompanyInfoActivity): their company's profile (companyAuths, else the user's own company
 * fields) with the user; their company life (companyLives) of a type, the newest first, a page
 * older than the cursor (-1: the first) with the next cursor; their open jobs, the most browsed
 * first, a page in data.records.
 */
class OldCompanyRoutes {

    static void register() {
        route("GET", "/legacy/hot_job_list", c -> {
            String keyword = c.text("keyword");
            return hotJobs(c, job -> text(job, "name").contains(keyword), LEGACY_PAGE);
        });
        route("GET", "/seekerUser/getAuthInfoByUserId", c -> {
            JsonObject user = c.store().find("users", "id", c.required("userId"));
            if (user == null) {
                throw new StubServer.ApiError(NOT_FOUND, "用户不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("id", text(user, "id"));
            info.addProperty("authType", user.has("authType") ? num(user, "authType") : -1);
            info.addProperty("authCompanyStatus", num(user, "authCompanyStatus"));
            info.addProperty("avatar", text(user, "avatar"));
            info.addProperty("companyName", text(user, "companyName"));
            info.addProperty("companyShortName", text(user, "companyShortName"));
            info.addProperty("mobile", text(user, "mobile"));
            info.addProperty("hintValue", text(user, "name"));
            JsonObject auth = c.store().find("companyAuths", "userId", text(user, "id"));
            if (auth != null) {
                info.addProperty("authCompanyStatus", num(auth, "status"));
                info.addProperty("avatar", text(auth, "avatar"));
                info.addProperty("companyName", text(auth, "name"));
                info.addProperty("companyShortName", text(auth, "shortName"));
                info.addProperty("mobile", text(auth, "telephone"));
                info.addProperty("hintValue", text(auth, "userName"));
                info.addProperty("address", text(auth, "address"));
                info.addProperty("onePhoto", text(auth, "idCardFrontPath"));
                info.addProperty("companyPhoto", text(auth, "businessLicencePath"));
                info.addProperty("outerPhoto", text(auth, "qualificationPath"));
            }
            return info;
        });
        route("GET", "/seekerJob/getSuccessJobByUserId", c -> {
            String userId = c.required("userId");
            List<JsonObject> found = jobs(c.store(), job -> text(job, "userId").equals(userId));
            JobRoutes.sort(found, "modifyTime", false);
            JsonArray content = new JsonArray();
            for (JsonElement job : page(c, found, Math.max(1, c.number("size", LEGACY_PAGE)))) {
                content.add(OldJobListRoutes.row(c.store(), job.getAsJsonObject()));
            }
            JsonObject result = new JsonObject();
            result.add("content", content);
            return result;
        });
        route("GET", "/us/v1/company/detail", OldCompanyRoutes::companyDetail);
        route("GET", "/us/v1/life/list", OldCompanyRoutes::companyLife);
        route("GET", "/legacy/url_user_cursor", OldCompanyRoutes::companyLife);
        route("GET", "/nj/v1/jobs/findHotJobByUserId", c -> {
            String userId = c.required("userId");
            return hotJobs(c, job -> text(job, "userId").equals(userId), PAGE);
        });
    }

    /** The open jobs that pass the test, the most browsed first: a page of them in records. */
    private static JsonObject hotJobs(StubServer.Call c, Predicate<JsonObject> test, int size) {
        List<JsonObject> found = jobs(c.store(), test);
        JobRoutes.sort(found, "browseNumber", false);
        JsonObject result = new JsonObject();
        result.add("records", page(c, found, size));
        return result;
    }

    private static JsonObject companyDetail(StubServer.Call c) {
        JsonObject user = c.store().find("users", "id", c.required("userId"));
        if (user == null) {
            throw new StubServer.ApiError(NOT_FOUND, "用户不存在");
        }
        JsonObject auth = c.store().find("companyAuths", "userId", text(user, "id"));
        JsonObject company = new JsonObject();
        company.addProperty("id", companyId(c.store(), user));
        company.addProperty("name", text(user, "companyName"));
        company.addProperty("shortName", text(user, "companyShortName"));
        company.addProperty("status", num(user, "authCompanyStatus"));
        if (auth != null) {
            for (String key : new String[]{"name", "shortName", "status", "description", "address",
                    "qualificationPath", "businessLicencePath", "banner"}) {
                if (auth.has(key)) {
                    company.add(key, auth.get(key));
                }
            }
        }
        JsonObject owner = new JsonObject();
        owner.addProperty("id", text(user, "id"));
        owner.addProperty("avatar", auth == null ? text(user, "avatar") : text(auth, "avatar"));
        owner.addProperty("nameCardPic", text(user, "nameCardPic"));
        JsonObject result = new JsonObject();
        result.add("company", company);
        result.add("user", owner);
        return result;
    }

    /** The id of the user's company: the user's own, else that of the user's company verification. */
    static String companyId(Store store, JsonObject user) {
        JsonObject auth = store.find("companyAuths", "userId", text(user, "id"));
        return text(user, "companyId").isEmpty() && auth != null ? text(auth, "companyId") : text(user, "companyId");
    }

    private static JsonObject companyLife(StubServer.Call c) {
        String uid = c.required("uid");
        int type = c.number("type", 0);
        long cursor = Long.parseLong(c.required("cursor"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : c.store().list("companyLives")) {
            JsonObject life = e.getAsJsonObject();
            if (text(life, "uid").equals(uid) && num(life, "type") == type) {
                all.add(life);
            }
        }
        JobRoutes.sort(all, "createAt", false);
        JsonArray records = new JsonArray();
        for (JsonObject life : all) {
            if (records.size() < PAGE && (cursor <= 0 || num(life, "createAt") < cursor)) {
                records.add(life);
            }
        }
        JsonObject result = new JsonObject();
        result.add("records", records);
        result.addProperty("total", all.size());
        result.addProperty("cursor", records.size() == 0 ? cursor : num(records.get(records.size() - 1).getAsJsonObject(), "createAt"));
        return result;
    }
}
