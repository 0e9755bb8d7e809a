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
        route("POST", "/im/v1/sessions/", c -> {
            JsonObject session = new JsonObject();
            session.addProperty("userId", SignInRoutes.text(c.user(), "id"));
            session.addProperty("friendId", SignInRoutes.text(partner(c.store(), "id", c.required("friendId")), "id"));
            c.store().list("chatSessions").add(session);
            return new JsonObject();
        });
        route("GET", "/us/c2b/ph/", c -> exchangeView(exchange(c, c.required("merchantUid"), false), c));
        route("GET", "/us/c2b/ph/ask/{merchantUid}/{type}", c -> {
            JsonObject exchange = exchange(c, c.var("merchantUid"), true);
            if (exchange.get("status").getAsInt() != 2) {
                exchange.addProperty("status", 1);
            }
            return exchangeView(exchange, c);
        });
        route("GET", "/us/c2b/ph/agree/{merchantUid}", c -> {
            JsonObject exchange = exchange(c, c.var("merchantUid"), true);
            exchange.addProperty("status", 2);
            return exchangeView(exchange, c);
        });
        route("POST", "/seekerResume/merchantContact", c -> {
            c.user();
            JsonObject phone = new JsonObject();
            phone.addProperty("phoneNumber", SignInRoutes.text(partner(c.store(), "id", c.required("merchantUid")), "mobile"));
            return phone;
        });
        route("POST", "/us/v1/userComplaint/add", ChatRoutes::complaint);
        route("GET", "/us/v3/message/count", c -> {
            c.user();
            return new JsonObject();
        });
    }

    /**
     * The phone exchange between the user and the merchant: status 0 none, 1 asked, 2 exchanged
     * (stored when made).
     */
    private static JsonObject exchange(StubServer.Call c, String merchantUid, boolean make) {
        String userId = SignInRoutes.text(c.user(), "id");
        partner(c.store(), "id", merchantUid);
        for (JsonElement e : c.store().list("phoneExchanges")) {
            JsonObject o = e.getAsJsonObject();
            if (userId.equals(SignInRoutes.text(o, "userId")) && merchantUid.equals(SignInRoutes.text(o, "merchantUid"))) {
                return o;
            }
        }
        JsonObject exchange = new JsonObject();
        exchange.addProperty("userId", userId);
        exchange.addProperty("merchantUid", merchantUid);
        exchange.addProperty("status", 0);
        if (make) {
            c.store().list("phoneExchanges").add(exchange);
        }
        return exchange;
    }

    /** ExchangePhoneRM: the numbers are shown only once exchanged. */
    private static JsonObject exchangeView(JsonObject exchange, StubServer.Call c) {
        JsonObject view = new JsonObject();
        int status = exchange.get("status").getAsInt();
        view.addProperty("status", status);
        view.addProperty("mobile", status == 2 ? SignInRoutes.text(c.user(), "mobile") : "");
        view.addProperty("mobileB", status == 2
                ? SignInRoutes.text(partner(c.store(), "id", SignInRoutes.text(exchange, "merchantUid")), "mobile") : "");
        return view;
    }

    /** A report on a user (chat, channelType 2) or on content: a reason and a text are needed. */
    private static Object complaint(StubServer.Call c) {
        JsonObject user = c.user();
        if (c.number("complaintReason", 0) == 0) {
            throw new StubServer.ApiError(StubServer.BAD_REQUEST, "请选择举报原因");
        }
        c.required("complaintContent");
        if ("2".equals(c.text("channelType"))) {
            partner(c.store(), "id", c.required("defendantUserId"));
        }
        JsonObject complaint = c.params.deepCopy();
        complaint.addProperty("userId", SignInRoutes.text(user, "id"));
        complaint.addProperty("createTime", System.currentTimeMillis());
        c.store().list("complaints").add(complaint);
        return new JsonObject();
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
