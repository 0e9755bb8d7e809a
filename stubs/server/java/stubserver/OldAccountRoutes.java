package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * The old account screens' legacy requests (users.request, ApiUrls): the company's level and
 * rights (companyLevels, one per company account), the job background a sign-up fills in (kept on
 * the user's master résumé).
 */
class OldAccountRoutes {
    static void register() {
        route("GET", "/legacy/company_level", c -> {
            JsonObject level = c.store().find("companyLevels", "userId", SignInRoutes.text(c.user(), "id"));
            if (level == null) {
                throw new StubServer.ApiError(NOT_FOUND, "没有企业等级");
            }
            return level;
        });
        route("POST", "/legacy/job_background/{type}", c -> {
            JsonObject resume = masterResume(c);
            for (String key : new String[]{"passport", "goabroadOption", "educationLevel", "workedCountry"}) {
                JsonElement value = c.param(key);
                if (value != null) {
                    resume.add(key, value);
                }
            }
            return new JsonObject();
        });
    }

    /** The signed-in user's master résumé. */
    static JsonObject masterResume(StubServer.Call c) {
        String userId = SignInRoutes.text(c.user(), "id");
        for (JsonElement e : c.store().list("resumes")) {
            JsonObject resume = e.getAsJsonObject();
            if (userId.equals(SignInRoutes.text(resume, "userId")) && resume.get("master").getAsBoolean()) {
                return resume;
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, "没有简历");
    }
}
