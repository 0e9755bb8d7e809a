package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.SignInRoutes.text;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * The old chat's HTTP side (its messages themselves go by MQTT): sessions between two users, or a
 * user and a job's recruiter (oldChatSessions), created with a friend, set pinned/muted, deleted; a
 * session's stored messages (oldChatMessages), paged back from a cursor; a résumé owner's phone number.
 */
class OldChatRoutes {
    static final int PAGE = 10;

    static void register() {
        // legacy requests: their HTTP method follows the request class, so any method is taken
        for (String method : new String[]{"GET", "POST", "PUT", "DELETE"}) {
            route(method, "/legacy/chat_records", OldChatRoutes::records);
            route(method, "/legacy/chat_session_create", c -> sessionWith(c, c.required("friendId")));
            // a job's chat (communal's EmployActivity, applyjob's ConfirmApplyActivity): the session with the user who posted it
            for (String jobChat : new String[]{"/legacy/job_chat", "/legacy/job_chat_url"}) {
                route(method, jobChat, c -> sessionWith(c, text(JobDetailRoutes.job(c.store(), c.required("jobId")), "userId")));
            }
            route(method, "/legacy/chat_session_setting/{id}", c -> {
                JsonObject user = c.user();
                JsonObject session = session(c, user);
                session.addProperty("top", c.number("top", 2));
                session.addProperty("quiet", c.number("quiet", 2));
                return view(c, session, user).getAsJsonObject("sessionConf");
            });
            route(method, "/legacy/chat_session_delete/{id}", c -> delete(c));
            route(method, "/legacy/delete_chat/{id}", c -> delete(c));
            route(method, "/legacy/resume_phone", c -> {
                c.user();
                JsonObject resume = c.store().find("resumes", "id", c.required("resumeId"));
                JsonObject owner = resume == null ? null : c.store().find("users", "id", text(resume, "userId"));
                if (owner == null) {
                    throw new StubServer.ApiError(NOT_FOUND, "简历不存在");
                }
                JsonObject phone = new JsonObject();
                phone.addProperty("phoneNumber", text(owner, "mobile"));
                return phone;
            });
        }
    }

    /** The session between the signed-in user and another user, made when they have none. */
    private static JsonObject sessionWith(StubServer.Call c, String friendId) {
        JsonObject user = c.user();
        // a user, or a job's recruiter who is only in the IM (404 for none)
        JsonObject friend = ChatRoutes.partner(c.store(), "id", friendId);
        JsonObject session = null;
        for (JsonElement e : c.store().list("oldChatSessions")) {
            JsonObject s = e.getAsJsonObject();
            String one = text(s, "userId");
            String other = text(s, "friendId");
            if (one.equals(text(user, "id")) && other.equals(text(friend, "id"))
                    || one.equals(text(friend, "id")) && other.equals(text(user, "id"))) {
                session = s;
            }
        }
        if (session == null) {
            session = new JsonObject();
            session.addProperty("id", Long.parseLong(c.store().newId("oldChatSessions")));
            session.addProperty("userId", text(user, "id"));
            session.addProperty("friendId", text(friend, "id"));
            session.addProperty("top", 2);
            session.addProperty("quiet", 2);
            c.store().list("oldChatSessions").add(session);
        }
        return view(c, session, user);
    }

    /** The session of the path's id that the user is in, or 404. */
    static JsonObject session(StubServer.Call c, JsonObject user) {
        JsonObject session = c.store().find("oldChatSessions", "id", c.var("id") != null ? c.var("id") : c.required("sessionId"));
        if (session == null || !(text(session, "userId").equals(text(user, "id")) || text(session, "friendId").equals(text(user, "id")))) {
            throw new StubServer.ApiError(NOT_FOUND, "会话不存在");
        }
        return session;
    }

    static Object delete(StubServer.Call c) {
        JsonObject session = session(c, c.user());
        c.store().list("oldChatSessions").remove(session);
        return new JsonObject();
    }

    /** Up to PAGE messages older than the cursor (a message id; -1 for the newest), newest first. */
    static Object records(StubServer.Call c) {
        JsonObject session = session(c, c.user());
        long cursor = Long.parseLong(c.text("cursor").isEmpty() ? "-1" : c.text("cursor"));
        List<JsonObject> older = new ArrayList<>();
        for (JsonElement e : c.store().list("oldChatMessages")) {
            JsonObject m = e.getAsJsonObject();
            if (text(m, "sessionId").equals(text(session, "id")) && (cursor < 0 || m.get("id").getAsLong() < cursor)) {
                older.add(m);
            }
        }
        older.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        JsonArray records = new JsonArray();
        for (JsonObject m : older.subList(0, Math.min(PAGE, older.size()))) {
            JsonObject record = m.deepCopy();
            JsonObject sender = c.store().find("users", "id", text(m, "fromId"));
            JsonObject from = new JsonObject();
            from.addProperty("id", text(m, "fromId"));
            from.addProperty("nick", sender == null ? "" : text(sender, "nickname"));
            from.addProperty("avatar", sender == null ? "" : text(sender, "avatar"));
            from.addProperty("companyId", sender == null ? "" : text(sender, "companyId"));
            record.add("from", from);
            records.add(record);
        }
        JsonObject data = new JsonObject();
        data.addProperty("cursor", records.size() == 0 ? cursor : records.get(records.size() - 1).getAsJsonObject().get("id").getAsLong());
        data.add("records", records);
        return data;
    }

    /** A session as the user sees it: the other user's name and picture, and its settings. */
    static JsonObject view(StubServer.Call c, JsonObject session, JsonObject user) {
        boolean mine = text(session, "userId").equals(text(user, "id"));
        JsonObject friend = ChatRoutes.partner(c.store(), "id", text(session, mine ? "friendId" : "userId"));
        JsonObject view = new JsonObject();
        view.addProperty("id", session.get("id").getAsLong());
        view.addProperty("type", 1);
        view.addProperty("friendId", text(friend, "id"));
        view.addProperty("nick", text(friend, friend.has("nickname") ? "nickname" : "name"));
        view.addProperty("avatar", text(friend, "avatar"));
        JsonObject conf = new JsonObject();
        conf.addProperty("sessionId", session.get("id").getAsLong());
        conf.addProperty("uid", text(user, "id"));
        conf.addProperty("top", session.get("top").getAsInt());
        conf.addProperty("quiet", session.get("quiet").getAsInt());
        view.add("sessionConf", conf);
        return view;
    }
}
