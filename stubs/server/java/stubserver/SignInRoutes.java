/*
 * Answers sign-in requests from the in-memory Store. sendCode checks the number's form and, when
 * the config object's picCodeRequired flag is true, the picture code kept under PICTURE plus the
 * account; then Store.sendCode makes a four-digit code that is only logged and kept, never
 * delivered. Users are matched by e-mail, or by mobile together with the request's area code (86
 * when none is given). Code, WeChat and phone-binding sign-ins create a user when none matches,
 * and login opens a session and returns its token with a copy of the user that leaves out password
 * and wechatCode.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * Sign-in: picture-code check, SMS and voice codes (made here, printed in the log), login by code
 * or password, the signed-in user, password change, the first resume step; and the legacy
 * (/legacy/...) sign-in requests of base.ApiConstants and base.ApiUrls.
 */
class SignInRoutes {
    static final String DEFAULT_AREA = "86";
    /** The key of an account's picture code among the codes: this before the account. */
    static final String PICTURE = "picture:";
    /** Resume fields that count towards completePercent. */
    private static final String[] RESUME_FIELDS = {"name", "gender", "birthday", "educationLevel", "presentId",
            "presentAddress", "post", "profilePhoto", "height", "weight", "nation", "marriageStatus",
            "intentionCountry", "expectSalary", "goabroadDate", "contactPhone", "language", "workExps",
            "eduInfos", "familyMbrs"};

    static void register() {
        route("GET", "/sms/checkSendSmsPicVericode", c -> picCodeRequired(c));
        // Each call makes a new picture code and replaces the last one, so only the digits of the
        // latest picture pass sendCode's check.
        route("GET", "/legacy/pic_code_image_url/{account}", c -> picture(c.store().sendCode(PICTURE + c.var("account"), "picture")));
        route("GET", "/sms/getSmsVericode", c -> {
            String code = c.store().codeOf(c.required("mobile"));
            if (code == null) {
                throw new StubServer.ApiError(NOT_FOUND, "未发送验证码");
            }
            JsonObject data = new JsonObject();
            data.addProperty("vericode", code);
            return data;
        });
        route("POST", "/us/v1/vericode/sms/{phone}", c -> sendCode(c, c.var("phone"), "SMS"));
        route("POST", "/us/v1/vericode/voice/{phone}", c -> sendCode(c, c.var("phone"), "voice"));
        route("POST", "/us/v1/login", SignInRoutes::loginByCode);
        route("POST", "/us/v1/login/password", SignInRoutes::loginByPassword);
        route("GET", "/us/v1/login", c -> userView(c.user(), c.token()));
        route("PUT", "/us/v1/user/updatePassword", c -> resetPassword(c));
        route("GET", "/us/v4/resume/master", c -> resumeOf(c.store(), c.user()));
        route("POST", "/us/v1/resume/step1", SignInRoutes::resumeStep1);

        // legacy requests: their HTTP method follows the request class, so any method is taken
        for (String method : new String[]{"GET", "POST", "PUT"}) {
            route(method, "/legacy/need_pic_code_url", c -> picCodeRequired(c));
            route(method, "/legacy/check_picture_code", c -> picCodeRequired(c));
            route(method, "/legacy/phone_exists_url", c -> picCodeRequired(c));
            route(method, "/legacy/sms_code_url/{account}", c -> sendCode(c, c.var("account"), "SMS"));
            route(method, "/legacy/send_verify_code_url/{account}", c -> sendCode(c, c.var("account"), "SMS"));
            route(method, "/legacy/send_verify_code/{account}", c -> sendCode(c, c.var("account"), "SMS"));
            route(method, "/legacy/voice_code_url/{account}", c -> sendCode(c, c.var("account"), "voice"));
            route(method, "/legacy/send_voice_code_url/{account}", c -> sendCode(c, c.var("account"), "voice"));
            route(method, "/legacy/send_voice_code/{account}", c -> sendCode(c, c.var("account"), "voice"));
            route(method, "/legacy/code_login_url", SignInRoutes::loginByCode);
            route(method, "/legacy/password_login_url", SignInRoutes::loginByPassword);
            route(method, "/legacy/user_info_url", c -> userView(c.user(), c.token()));
            route(method, "/legacy/wechat_login", SignInRoutes::loginByWechat);
            route(method, "/legacy/wechat_bind_phone_url", SignInRoutes::bindWechatPhone);
            route(method, "/legacy/reset_password", c -> resetPassword(c));
            route(method, "/legacy/set_password_url", SignInRoutes::setPassword);
        }
    }

    private static Object picCodeRequired(StubServer.Call c) {
        JsonElement required = c.store().object("config").get("picCodeRequired");
        return required != null && required.getAsBoolean();
    }

    /** A picture of the code: its digits in black on white, as a PNG. */
    private static StubServer.Raw picture(String code) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 28));
        g.drawString(code, 18, 34);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return new StubServer.Raw(out.toByteArray(), "image/png");
    }

    /** The key a code is kept under: area code and number, or an e-mail address as it is. */
    private static String account(StubServer.Call c, String number) {
        if (number.contains("@")) {
            return number;
        }
        return areaOf(c) + number;
    }

    private static Object sendCode(StubServer.Call c, String number, String channel) {
        if (number == null || !(number.matches("\\d{5,15}") || number.contains("@"))) {
            throw new StubServer.ApiError(BAD_REQUEST, "手机号格式不正确");
        }
        if ((Boolean) picCodeRequired(c) && c.text("picVericode").isEmpty()) {
            throw new StubServer.ApiError(BAD_REQUEST, "请输入图形验证码");
        }
        if ((Boolean) picCodeRequired(c) && !c.text("picVericode").equalsIgnoreCase(c.store().codeOf(PICTURE + account(c, number)))) {
            throw new StubServer.ApiError(BAD_REQUEST, "图形验证码错误");
        }
        c.store().sendCode(account(c, number), channel);
        return new JsonObject();
    }

    private static void checkCode(StubServer.Call c, String number, String code) {
        if (!c.store().useCode(account(c, number), code)) {
            throw new StubServer.ApiError(BAD_REQUEST, "验证码错误");
        }
    }

    private static JsonObject findUser(StubServer.Call c, String number) {
        for (JsonElement e : c.store().list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (number.contains("@") ? number.equals(text(u, "email"))
                    : number.equals(text(u, "mobile")) && areaOf(c).equals(text(u, "areaCode"))) {
                return u;
            }
        }
        return null;
    }

    /** The area code of the request, with or without its plus sign. */
    private static String areaOf(StubServer.Call c) {
        String area = c.text("areaCode").replaceFirst("^\\+", "");
        return area.isEmpty() ? DEFAULT_AREA : area;
    }

    /** Login by SMS code; an unknown number gets a new job-seeker account. */
    private static Object loginByCode(StubServer.Call c) {
        String number = c.required("username");
        checkCode(c, number, c.required("vericode"));
        JsonObject user = findUser(c, number);
        if (user == null) {
            user = newUser(c, number);
        }
        return login(c, user);
    }

    private static Object loginByPassword(StubServer.Call c) {
        String number = c.required("username");
        String password = c.required("password");
        JsonObject user = findUser(c, number);
        if (user == null || !password.equals(text(user, "password"))) {
            throw new StubServer.ApiError(BAD_REQUEST, "账号或密码错误");
        }
        return login(c, user);
    }

    /**
     * WeChat sign-in by the code its SDK handed back: the user with a phone that the code was bound
     * to, else a new user without a phone, who binds one next.
     */
    private static Object loginByWechat(StubServer.Call c) {
        String code = c.required("code");
        JsonObject user = null;
        for (JsonElement e : c.store().list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (code.equals(text(u, "wechatCode")) && (user == null || !text(u, "mobile").isEmpty())) {
                user = u;
            }
        }
        if (user == null) {
            user = newUser(c, "");
            user.addProperty("wechatCode", code);
        }
        return login(c, user);
    }

    /** Binds a WeChat sign-in (its code) to a phone number proved by an SMS code, then signs in. */
    private static Object bindWechatPhone(StubServer.Call c) {
        String number = c.required("mobile");
        checkCode(c, number, c.required("vericode"));
        JsonObject user = findUser(c, number);
        if (user == null) {
            user = newUser(c, number);
        }
        user.addProperty("wechatCode", c.text("code"));
        return login(c, user);
    }

    private static Object resetPassword(StubServer.Call c) {
        String number = c.required("username");
        checkCode(c, number, c.required("vericode"));
        JsonObject user = findUser(c, number);
        if (user == null) {
            throw new StubServer.ApiError(NOT_FOUND, "账号不存在");
        }
        storePassword(c, user);
        return new JsonObject();
    }

    /** A signed-in user sets a password for their own number. */
    private static Object setPassword(StubServer.Call c) {
        JsonObject user = c.user();
        if (!c.required("username").equals(text(user, "mobile"))) {
            throw new StubServer.ApiError(BAD_REQUEST, "手机号与当前账号不符");
        }
        storePassword(c, user);
        return new JsonObject();
    }

    private static void storePassword(StubServer.Call c, JsonObject user) {
        String password = c.required("password");
        if (!password.equals(c.required("confirmPassword"))) {
            throw new StubServer.ApiError(BAD_REQUEST, "两次输入的密码不一致");
        }
        if (password.length() < 6) {
            throw new StubServer.ApiError(BAD_REQUEST, "密码不能少于6位");
        }
        user.addProperty("password", password);
        user.addProperty("passwordFlag", 1);
    }

    private static JsonObject newUser(StubServer.Call c, String number) {
        Store store = c.store();
        String id = store.newId("users");
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("name", "");
        user.addProperty("nickname", "用户" + number.substring(Math.max(0, number.length() - 4)));
        if (number.contains("@")) {
            user.addProperty("email", number);
            user.addProperty("mobile", "");
        } else {
            user.addProperty("mobile", number);
            user.addProperty("email", "");
        }
        user.addProperty("areaCode", Long.parseLong(areaOf(c)));
        user.addProperty("avatar", "");
        user.addProperty("authType", 0);
        user.addProperty("authUserStatus", 0);
        user.addProperty("authCompanyStatus", 0);
        user.addProperty("passwordFlag", 0);
        user.addProperty("memberLevel", 0);
        user.addProperty("completePercent", 0);
        user.add("roles", new JsonArray());
        user.addProperty("ryRegisterId", id + "@zcq");
        user.addProperty("ryToken", id + "@zcq|" + Long.toHexString(System.nanoTime()));
        store.list("users").add(user);
        StubServer.log("new user " + id + " for " + number);
        return user;
    }

    /** LOGIN data: the user, the new token, and the user id under the key the app reads it from (""). */
    private static JsonObject login(StubServer.Call c, JsonObject user) {
        String token = c.store().openSession(text(user, "id"));
        JsonObject data = userView(user, token);
        data.addProperty("", text(user, "id"));
        return data;
    }

    /** USER: the stored user without its password, with the session's token. */
    static JsonObject userView(JsonObject user, String token) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        view.remove("wechatCode");
        view.addProperty("token", token);
        return view;
    }

    static JsonObject resumeOf(Store store, JsonObject user) {
        String userId = text(user, "id");
        for (JsonElement e : store.list("resumes")) {
            JsonObject r = e.getAsJsonObject();
            if (userId.equals(text(r, "userId")) && r.has("master") && r.get("master").getAsBoolean()) {
                return r;
            }
        }
        JsonObject resume = new JsonObject();
        resume.addProperty("id", store.newId("resumes"));
        resume.addProperty("userId", userId);
        resume.addProperty("master", true);
        resume.addProperty("completePercent", 0);
        resume.addProperty("status", 1);
        resume.add("post", new JsonArray());
        resume.add("workExps", new JsonArray());
        resume.add("eduInfos", new JsonArray());
        resume.add("familyMbrs", new JsonArray());
        store.list("resumes").add(resume);
        return resume;
    }

    /** First resume step after sign-up: basic facts and the wanted jobs (ids with their names). */
    private static Object resumeStep1(StubServer.Call c) {
        JsonObject user = c.user();
        JsonObject resume = resumeOf(c.store(), user);
        String name = c.required("name");
        // The page's own code (1 男, 0 女) is kept in the résumé's (2 男, 1 女, 0 none).
        int pageGender = c.number("gender", 2);
        int gender = pageGender == 1 ? 2 : pageGender == 0 ? 1 : 0;
        int birthday = c.number("birthday", 0);
        if (birthday <= 0) {
            throw new StubServer.ApiError(BAD_REQUEST, "缺少参数 birthday");
        }
        resume.addProperty("name", name);
        resume.addProperty("gender", gender);
        resume.addProperty("birthday", birthday);
        resume.addProperty("age", LocalDate.now().getYear() - birthday);
        resume.addProperty("educationLevel", c.number("educationLevel", 0));
        resume.addProperty("presentId", c.number("presentId", 0));
        resume.addProperty("presentAddress", c.text("presentAddress"));
        JsonArray post = new JsonArray();
        JsonElement ids = c.param("post");
        String[] names = c.text("incumbentWork").split(",");
        if (ids != null && ids.isJsonArray()) {
            for (int i = 0; i < ids.getAsJsonArray().size(); i++) {
                JsonObject tag = new JsonObject();
                tag.add("id", ids.getAsJsonArray().get(i));
                tag.addProperty("name", i < names.length ? names[i] : "");
                post.add(tag);
            }
        }
        if (post.size() == 0) {
            throw new StubServer.ApiError(BAD_REQUEST, "请选择意向工种");
        }
        resume.add("post", post);
        resume.addProperty("completePercent", completePercent(resume));
        user.addProperty("name", name);
        user.addProperty("completePercent", resume.get("completePercent").getAsInt());
        return new JsonObject();
    }

    /** Share of the resume fields that are filled, in percent. */
    static int completePercent(JsonObject resume) {
        int filled = 0;
        for (String field : RESUME_FIELDS) {
            JsonElement value = resume.get(field);
            if (value == null || value.isJsonNull()) {
                continue;
            }
            if (value.isJsonArray() ? value.getAsJsonArray().size() > 0
                    : value.isJsonObject() || !value.getAsString().isEmpty() && !"0".equals(value.getAsString())) {
                filled++;
            }
        }
        return filled * 100 / RESUME_FIELDS.length;
    }

    static String text(JsonObject o, String field) {
        JsonElement value = o.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
