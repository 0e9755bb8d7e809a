package stubserver;

import com.google.gson.JsonObject;

import static stubserver.StubServer.route;

/**
 * The account's own requests (OtherApi, UserApi): feedback, kept in the collection "feedbacks" as
 * {id, userId, channelType, type, content, images, createTime}; a feedback needs a type and a content.
 * Identity: a name and an 18-digit ID number whose last character is the number's check code;
 * the binding keeps them on the user and marks the user certified. Closing the account removes the user,
 * so its token signs in no one afterwards. The city picker's tree (province, city, district) is "cities".
 */
class UserRoutes {
    static void register() {
        route("POST", "/us/v2/feedback/add", c -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("id", c.store().newId("feedbacks"));
            feedback.addProperty("userId", SignInRoutes.text(c.user(), "id"));
            feedback.addProperty("channelType", c.text("channelType"));
            feedback.addProperty("type", c.required("type"));
            feedback.addProperty("content", c.required("content"));
            feedback.addProperty("images", c.text("images"));
            feedback.addProperty("createTime", System.currentTimeMillis());
            c.store().list("feedbacks").add(feedback);
            return new JsonObject();
        });
        route("GET", "/us/v3/tools/verificationIdAndName", c -> {
            JsonObject result = new JsonObject();
            boolean valid = validId(c.text("id")) && !c.text("name").trim().isEmpty();
            result.addProperty("bizCode", valid ? 0 : 1);
            result.addProperty("message", valid ? "认证通过" : "姓名或身份证号不正确");
            return result;
        });
        route("PUT", "/us/v1/user/bindingV2", UserRoutes::bind);
        route("POST", "/legacy/server_user_auth_url", UserRoutes::bind);
        for (String method : new String[]{"GET", "POST"}) {
            route(method, "/legacy/all_city_url", c -> c.store().list("cities"));
        }
        route("DELETE", "/us/v1/user/removeAccount", c -> {
            c.store().list("users").remove(c.user());
            return new JsonObject();
        });
    }

    private static Object bind(StubServer.Call c) {
        JsonObject user = c.user();
        String idCard = c.required("idCard");
        if (!validId(idCard)) {
            throw new StubServer.ApiError(StubServer.BAD_REQUEST, "身份证号不正确");
        }
        user.addProperty("realName", c.required("realName"));
        user.addProperty("idCard", idCard);
        user.addProperty("isCertification", true);
        return new JsonObject();
    }

    /** 17 digits and the check code of GB 11643: the weighted sum's rest of 11 picks it. */
    static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
