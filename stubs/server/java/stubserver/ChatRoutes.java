package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * Chat: the IM users (the signed-in user's, a job's recruiter's, the customer service's), starting
 * a chat and the message tab's counts. The IM partners are the data file's users and imUsers.
 */
class ChatRoutes {

    static void register() {
        route("GET", "/im/v1/user/customer", c -> imUser(customer(c.store()), false));
        route("GET", "/im/v1/user/findByRegisterId/{ryRegisterId}",
                c -> imUser(partner(c.store(), "ryRegisterId", c.var("ryRegisterId")), false));
        route("GET", "/im/v1/user/{userId}", c -> {
            JsonObject user = c.user();
            String userId = c.var("userId");
            boolean self = userId.equals(SignInRoutes.text(user, "id"));
            return imUser(self ? user : partner(c.store(), "id", userId), self);
        });
        route("POST", "/im/v1/user/beginChat", ChatRoutes::beginChat);
        route("GET", "/us/v3/message/count", c -> {
            c.user();
            return new JsonObject();
        });
    }

    /** A user of the data file or an IM-only user (recruiters, the customer service) whose field has the value. */
    static JsonObject partner(Store store, String field, String value) {
        JsonObject found = store.find("users", field, value);
        if (found == null) {
            found = store.find("imUsers", field, value);
        }
        if (found == null) {
            throw new StubServer.ApiError(NOT_FOUND, "用户不存在");
        }
        return found;
    }

    private static JsonObject customer(Store store) {
        for (JsonElement e : store.list("imUsers")) {
            if (e.getAsJsonObject().has("customer")) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, "暂无客服");
    }

    /** IMUSER; only the user's own token is given out. */
    private static JsonObject imUser(JsonObject user, boolean self) {
        JsonObject im = StartRoutes.imUser(user);
        if (!self) {
            im.addProperty("ryToken", "");
        }
        return im;
    }

    /** The partner's IM user and company, found by user id or else by IM id; the chat is recorded. */
    private static Object beginChat(StubServer.Call c) {
        JsonObject user = c.user();
        String userId = c.text("userId");
        JsonObject partner = userId.isEmpty() ? partner(c.store(), "ryRegisterId", c.required("ryRegisterId"))
                : partner(c.store(), "id", userId);
        JsonObject chat = new JsonObject();
        chat.addProperty("userId", SignInRoutes.text(user, "id"));
        chat.addProperty("partnerId", SignInRoutes.text(partner, "id"));
        chat.addProperty("jobId", c.text("jobId"));
        c.store().list("chats").add(chat);
        JsonObject ryUser = imUser(partner, false);
        ryUser.remove("ryToken");
        ryUser.addProperty("uid", SignInRoutes.text(partner, "id"));
        JsonObject info = new JsonObject();
        info.addProperty("userType", partner.has("userType") ? partner.get("userType").getAsInt() : 0);
        info.add("ryUser", ryUser);
        info.addProperty("source", 0);
        info.addProperty("companyName", SignInRoutes.text(partner, "companyName"));
        info.addProperty("companyId", SignInRoutes.text(partner, "companyId"));
        return info;
    }
}
