package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * Chat: the IM users (the signed-in user's, a job's recruiter's, the customer service's), starting
 * a chat, phone exchange, the merchant's number, complaints; the message centre's system,
 * interaction and assistant lists (a page that is read is marked read) and their unread counts.
 * The IM partners are the data file's users and imUsers.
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
        route("GET", "/us/c2b/ph/", c -> exchangeView(exchange(c, c.required("merchantUid"), false), c, c.required("merchantUid")));
        route("GET", "/us/c2b/ph/ask/{merchantUid}/{type}", c -> {
            JsonObject exchange = exchange(c, c.var("merchantUid"), true);
            if (exchange.get("status").getAsInt() != 2) {
                exchange.addProperty("status", 1);
            }
            return exchangeView(exchange, c, c.var("merchantUid"));
        });
        route("GET", "/us/c2b/ph/agree/{merchantUid}", c -> {
            JsonObject exchange = exchange(c, c.var("merchantUid"), true);
            exchange.addProperty("status", 2);
            return exchangeView(exchange, c, c.var("merchantUid"));
        });
        route("POST", "/seekerResume/merchantContact", c -> {
            c.user();
            JsonObject phone = new JsonObject();
            phone.addProperty("phoneNumber", SignInRoutes.text(partner(c.store(), "id", c.required("merchantUid")), "mobile"));
            return phone;
        });
        route("POST", "/us/v1/userComplaint/add", ChatRoutes::complaint);
        route("GET", "/nj/v1/jobs/imJob/{jobId}", ChatRoutes::jobCard);
        route("GET", "/pus/v1/noticeMessage/list/{cursor}", c -> {
            JsonObject user = c.user();
            List<JsonObject> mine = owned(c.store().list("systemMessages"), "userId", user, "createTime");
            int from = number(c.var("cursor"));
            return read(c.store(), user, "system", mine.subList(Math.min(from, mine.size()), Math.min(from + PAGE, mine.size())));
        });
        route("GET", "/pla/v1/plazaInteractiveMessage", c -> {
            JsonObject user = c.user();
            List<JsonObject> mine = owned(c.store().list("interactMessages"), "recipientUid", user, "createTime");
            int from = c.number("page", 0) * PAGE;
            return read(c.store(), user, "interact", mine.subList(Math.min(from, mine.size()), Math.min(from + PAGE, mine.size())));
        });
        route("GET", "/us/v1/message/list", ChatRoutes::assistantMessages);
        route("GET", "/us/v3/message/count", c -> {
            JsonObject user = c.user();
            JsonObject count = new JsonObject();
            count.addProperty("noticeCount", unread(c.store(), user, "system",
                    owned(c.store().list("systemMessages"), "userId", user, "createTime")));
            count.addProperty("itnCount", unread(c.store(), user, "interact",
                    owned(c.store().list("interactMessages"), "recipientUid", user, "createTime")));
            count.addProperty("serviceCount", unread(c.store(), user, "assistant",
                    owned(c.store().list("assistantMessages"), null, user, "createAt")));
            count.addProperty("msgCount", count.get("noticeCount").getAsInt() + count.get("itnCount").getAsInt()
                    + count.get("serviceCount").getAsInt());
            return count;
        });
    }

    private static final int PAGE = 10;

    private static int number(String text) {
        try {
            return Math.max(0, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(StubServer.BAD_REQUEST, "参数 cursor 不是数字");
        }
    }

    /** The messages for the user (all users' when field is null), newest first. */
    private static List<JsonObject> owned(JsonArray all, String field, JsonObject user, String time) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (field == null || SignInRoutes.text(user, "id").equals(SignInRoutes.text(o, field))) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject o) -> o.get(time).getAsLong()).reversed());
        return found;
    }

    /** The page, which the user has now read. */
    private static JsonArray read(Store store, JsonObject user, String kind, List<JsonObject> page) {
        JsonArray result = new JsonArray();
        for (JsonObject o : page) {
            if (!isRead(store, user, kind, o)) {
                JsonObject read = new JsonObject();
                read.addProperty("userId", SignInRoutes.text(user, "id"));
                read.addProperty("kind", kind);
                read.addProperty("messageId", SignInRoutes.text(o, "id"));
                store.list("messageReads").add(read);
            }
            result.add(o);
        }
        return result;
    }

    private static boolean isRead(Store store, JsonObject user, String kind, JsonObject message) {
        for (JsonElement e : store.list("messageReads")) {
            JsonObject read = e.getAsJsonObject();
            if (SignInRoutes.text(user, "id").equals(SignInRoutes.text(read, "userId")) && kind.equals(SignInRoutes.text(read, "kind"))
                    && SignInRoutes.text(message, "id").equals(SignInRoutes.text(read, "messageId"))) {
                return true;
            }
        }
        return false;
    }

    private static int unread(Store store, JsonObject user, String kind, List<JsonObject> messages) {
        int count = 0;
        for (JsonObject o : messages) {
            count += isRead(store, user, kind, o) ? 0 : 1;
        }
        return count;
    }

    /**
     * The assistant's messages older than the cursor (a time; -1 from the newest), a page of them
     * oldest first as a chat shows them, and the cursor of the page before.
     */
    private static Object assistantMessages(StubServer.Call c) {
        JsonObject user = c.user();
        long cursor;
        try {
            cursor = Long.parseLong(c.required("cursor"));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(StubServer.BAD_REQUEST, "参数 cursor 不是数字");
        }
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject o : owned(c.store().list("assistantMessages"), null, user, "createAt")) {
            if ((cursor <= 0 || o.get("createAt").getAsLong() < cursor) && older.size() < PAGE) {
                older.add(o);
            }
        }
        Collections.reverse(older);
        JsonObject page = new JsonObject();
        page.addProperty("cursor", older.isEmpty() ? cursor : older.get(0).get("createAt").getAsLong());
        page.add("records", read(c.store(), user, "assistant", older));
        return page;
    }

    /**
     * The phone exchange between the user and the merchant, whichever of the two asked: status 0
     * none, 1 asked, 2 exchanged (stored when made).
     */
    private static JsonObject exchange(StubServer.Call c, String merchantUid, boolean make) {
        String userId = SignInRoutes.text(c.user(), "id");
        partner(c.store(), "id", merchantUid);
        for (JsonElement e : c.store().list("phoneExchanges")) {
            JsonObject o = e.getAsJsonObject();
            String asker = SignInRoutes.text(o, "userId");
            String asked = SignInRoutes.text(o, "merchantUid");
            if (userId.equals(asker) && merchantUid.equals(asked) || userId.equals(asked) && merchantUid.equals(asker)) {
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

    /**
     * ExchangePhoneRM for the user and the other side (partnerId), whichever of the two asks: the user's own
     * number (mobile) and the other side's (mobileB, the one the chat's 查看电话 dials); shown only once exchanged.
     */
    private static JsonObject exchangeView(JsonObject exchange, StubServer.Call c, String partnerId) {
        JsonObject view = new JsonObject();
        int status = exchange.get("status").getAsInt();
        view.addProperty("status", status);
        view.addProperty("mobile", status == 2 ? SignInRoutes.text(c.user(), "mobile") : "");
        view.addProperty("mobileB", status == 2
                ? SignInRoutes.text(partner(c.store(), "id", partnerId), "mobile") : "");
        return view;
    }

    /** A job as its chat card shows it: name, place, salary range and its tags in one line. */
    private static Object jobCard(StubServer.Call c) {
        c.user();
        JsonObject job = c.store().find("jobs", "id", c.var("jobId"));
        if (job == null) {
            throw new StubServer.ApiError(NOT_FOUND, "岗位不存在");
        }
        StringBuilder tags = new StringBuilder();
        if (job.has("tag") && job.get("tag").isJsonArray()) {
            for (JsonElement tag : job.getAsJsonArray("tag")) {
                tags.append(tags.length() > 0 ? " " : "").append(SignInRoutes.text(tag.getAsJsonObject(), "name"));
            }
        }
        JsonObject card = new JsonObject();
        for (String field : new String[]{"id", "name", "workAddress", "salary", "salaryHigh", "userId"}) {
            card.addProperty(field, SignInRoutes.text(job, field));
        }
        card.addProperty("tag", tags.toString());
        return card;
    }

    /** A report on a user (chat, channelType 2) or on content: a reason and a text are needed. */
    private static Object complaint(StubServer.Call c) {
        JsonObject user = c.user();
        if (c.number("complaintReason", 0) == 0) {
            throw new StubServer.ApiError(StubServer.BAD_REQUEST, "请选择举报原因");
        }
        c.required("complaintContent");
        // a job or a comment is reported on the same channel, with no user named
        if (!c.text("defendantUserId").isEmpty()) {
            partner(c.store(), "id", c.text("defendantUserId"));
        }
        JsonObject complaint = c.params.deepCopy();
        complaint.addProperty("userId", SignInRoutes.text(user, "id"));
        complaint.addProperty("createTime", System.currentTimeMillis());
        c.store().list("complaints").add(complaint);
        return new JsonObject();
    }

    /**
     * A user of the data file, an IM-only user (a recruiter, the customer service) or an
     * application's recruiter, whose field (id or ryRegisterId) has the value.
     */
    static JsonObject partner(Store store, String field, String value) {
        JsonObject found = store.find("users", field, value);
        if (found == null) {
            found = store.find("imUsers", field, value);
        }
        JsonObject recruiter = found != null ? null
                : store.find("recruiters", "userId", field.equals("id") ? value : value.replace("@zcq", ""));
        if (recruiter != null) {
            // an application's recruiter: the IM id is the user id with @zcq, as for every user
            found = new JsonObject();
            found.addProperty("id", SignInRoutes.text(recruiter, "userId"));
            found.addProperty("name", SignInRoutes.text(recruiter, "name"));
            found.addProperty("ryRegisterId", SignInRoutes.text(recruiter, "userId") + "@zcq");
            found.addProperty("mobile", SignInRoutes.text(recruiter, "phoneNumber"));
            found.addProperty("userType", 1);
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
