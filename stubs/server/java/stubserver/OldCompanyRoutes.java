package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.JobRoutes.LEGACY_PAGE;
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
 * a page in data.content in the old lists' shape (OldJobListRoutes).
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
    }
}
