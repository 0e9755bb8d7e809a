package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * The old account screens' legacy requests (users.request, ApiUrls): the company's level and
 * rights (companyLevels, one per company account); the job background and the first profile a
 * sign-up fills in (kept on the user's master résumé; a personal account type makes the user a job
 * seeker, authType 0), with the kinds of work to pick from (the leaves of jobCategories); the
 * withdrawal to Alipay: the signed authorization parameters, and the Alipay account that an
 * authorization result's auth_code stands for (Alipay itself is not rebuilt: the account is the
 * code's own); an employee's request to join a company (staffApplies), which leaves the user's
 * verification in review (authUserStatus 1) until the company's administrator answers; a company's
 * verification (companyAuths, one per user), first sent or corrected and sent again, which leaves
 * the company in review (authCompanyStatus 0); the older company form's verification (user_auth_url),
 * which makes the user a company account (authType 1) with that verification in review, and answers
 * the user as it now stands; the countries that the company form's area picker lists, by the first
 * letter of their pinyin.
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
        route("GET", "/legacy/tag_list", c -> {
            JsonArray kinds = new JsonArray();
            for (JsonElement top : c.store().list("jobCategories")) {
                for (JsonElement group : top.getAsJsonObject().getAsJsonArray("children")) {
                    kinds.addAll(group.getAsJsonObject().getAsJsonArray("children"));
                }
            }
            return kinds;
        });
        route("POST", "/legacy/auth_type", c -> {
            if (!"PERSONAL".equals(c.required("authType"))) {
                throw new StubServer.ApiError(StubServer.BAD_REQUEST, "不支持的账号类型");
            }
            c.user().addProperty("authType", 0);
            return new JsonObject();
        });
        route("POST", "/legacy/personal_info", c -> {
            JsonObject resume = masterResume(c);
            resume.addProperty("gender", c.number("gender", 0));
            resume.addProperty("birthday", c.number("birthday", 0));
            resume.addProperty("incumbentWork", c.required("incumbentWork"));
            JsonArray posts = new JsonArray();
            JsonElement ids = c.param("post");
            for (JsonElement id : ids == null || !ids.isJsonArray() ? new JsonArray() : ids.getAsJsonArray()) {
                JsonObject post = new JsonObject();
                post.add("id", id);
                posts.add(post);
            }
            resume.add("post", posts);
            JsonObject answer = new JsonObject();
            answer.add("id", resume.get("id"));
            return answer;
        });
        route("GET", "/legacy/pay_order", OldAccountRoutes::alipayAuthParam);
        route("GET", "/legacy/deposit", c -> {
            JsonObject user = c.user();
            String code = "";
            for (String pair : c.required("result").split("&")) {
                if (pair.startsWith("auth_code=")) {
                    code = pair.substring("auth_code=".length());
                }
            }
            if (code.isEmpty()) {
                throw new StubServer.ApiError(StubServer.BAD_REQUEST, "支付宝授权失败");
            }
            JsonObject account = new JsonObject();
            account.addProperty("headImgUrl", SignInRoutes.text(user, "avatar"));
            account.addProperty("alipayUserId", "2088" + code);
            return account;
        });
        route("GET", "/legacy/auth_info", c -> {
            JsonObject user = c.user();
            JsonObject info = new JsonObject();
            info.addProperty("id", SignInRoutes.text(user, "id"));
            info.addProperty("nick", SignInRoutes.text(user, "name"));
            info.addProperty("email", SignInRoutes.text(user, "email"));
            info.addProperty("avatar", SignInRoutes.text(user, "avatar"));
            info.addProperty("companyId", SignInRoutes.text(user, "companyId"));
            return info;
        });
        route("POST", "/legacy/employee_apply", OldAccountRoutes::applyToCompany);
        route("POST", "/legacy/manager_apply", OldAccountRoutes::applyToCompany);
        route("GET", "/legacy/company_detail", c -> {
            JsonObject auth = c.store().find("companyAuths", "userId", SignInRoutes.text(c.user(), "id"));
            if (auth == null) {
                throw new StubServer.ApiError(NOT_FOUND, "没有提交过企业认证");
            }
            return auth;
        });
        route("GET", "/legacy/url_state_list", c -> JobRoutes.byLetter(c.store().list("countries")));
        route("POST", "/legacy/company_auth_apply", c -> submitCompany(c, false));
        route("POST", "/legacy/company_auth_resubmit", c -> submitCompany(c, true));
        route("POST", "/legacy/user_auth_url", OldAccountRoutes::verifyAsCompany);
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

    /** The parameters of an Alipay authorization for the signed-in user. */
    static Object alipayAuthParam(StubServer.Call c) {
        JsonObject answer = new JsonObject();
        answer.addProperty("param", "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get&target_id="
                + SignInRoutes.text(c.user(), "id"));
        return answer;
    }

    private static Object applyToCompany(StubServer.Call c) {
        JsonObject user = c.user();
        JsonObject apply = new JsonObject();
        apply.addProperty("id", c.store().newId("staffApplies"));
        apply.addProperty("userId", SignInRoutes.text(user, "id"));
        for (String key : new String[]{"companyId", "name", "email", "avatar"}) {
            apply.addProperty(key, c.required(key));
        }
        if (!apply.get("email").getAsString().contains("@")) {
            throw new StubServer.ApiError(StubServer.BAD_REQUEST, "邮箱格式不正确");
        }
        c.store().list("staffApplies").add(apply);
        user.add("companyId", apply.get("companyId"));
        user.add("email", apply.get("email"));
        user.addProperty("authUserStatus", 1);
        return new JsonObject();
    }

    private static Object submitCompany(StubServer.Call c, boolean again) {
        JsonObject user = c.user();
        String userId = SignInRoutes.text(user, "id");
        JsonObject auth = c.store().find("companyAuths", "userId", userId);
        if (again == (auth == null)) {
            throw new StubServer.ApiError(StubServer.BAD_REQUEST, again ? "没有提交过企业认证" : "企业认证已提交");
        }
        if (auth == null) {
            auth = new JsonObject();
            auth.addProperty("userId", userId);
            c.store().list("companyAuths").add(auth);
        }
        for (String key : new String[]{"name", "shortName", "address", "telephone", "businessLicencePath",
                "idCardFrontPath", "idCardBackPath", "avatar", "userName", "email"}) {
            auth.addProperty(key, c.required(key));
        }
        for (String key : new String[]{"countryId", "areaId", "qualification", "qualificationPath",
                "sailorSendQualificationPath", "foreignProjectContractQualificationPath"}) {
            auth.add(key, c.param(key));
        }
        JsonObject country = c.store().find("countries", "id", c.text("countryId"));
        if (country != null) {
            auth.add("countryName", country.get("name"));
        }
        auth.addProperty("status", 0);
        user.addProperty("companyName", auth.get("name").getAsString());
        user.addProperty("authCompanyStatus", 0);
        return new JsonObject();
    }

    private static Object verifyAsCompany(StubServer.Call c) {
        JsonObject user = c.user();
        String[][] fields = {{"userName", "userName"}, {"avatar", "avatar"}, {"companyName", "name"},
                {"companyShortName", "shortName"}, {"companyAddress", "address"}, {"businessLicencePath", "businessLicencePath"}};
        JsonObject form = new JsonObject();
        for (String[] field : fields) {
            form.addProperty(field[1], c.required(field[0]));
        }
        String nameCard = c.required("nameCardPic");
        String userId = SignInRoutes.text(user, "id");
        JsonObject auth = c.store().find("companyAuths", "userId", userId);
        if (auth == null) {
            auth = new JsonObject();
            auth.addProperty("userId", userId);
            c.store().list("companyAuths").add(auth);
        }
        for (String key : form.keySet()) {
            auth.add(key, form.get(key));
        }
        auth.addProperty("telephone", c.text("companyTelephone"));
        auth.addProperty("qualification", Boolean.parseBoolean(c.text("qualification")));
        auth.addProperty("qualificationPath", c.text("qualificationPath"));
        auth.addProperty("status", 0);
        // the company the user verifies is theirs: a new one is known by the user's id
        String companyId = OldCompanyRoutes.companyId(c.store(), user);
        auth.addProperty("companyId", companyId.isEmpty() ? "c" + userId : companyId);
        user.add("companyId", auth.get("companyId"));
        user.add("name", form.get("userName"));
        user.add("avatar", form.get("avatar"));
        user.addProperty("nameCardPic", nameCard);
        user.add("companyName", form.get("name"));
        user.add("companyShortName", form.get("shortName"));
        user.add("qualification", auth.get("qualification"));
        user.addProperty("authType", 1);
        user.addProperty("authCompanyStatus", 0);
        return SignInRoutes.userView(user, c.token());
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
