package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * The adviser's team beyond its info (BusinessRoutes): the team's public résumé pool (teamResumes) and the hot
 * jobs (jobs, the most browsed first), a page from a cursor; the team's settings, created and edited;
 * its association code; its card and QR code; its sub-teams by department; the requests to join it
 * (teamJoinRequests), accepted or refused by its admin; users found by phone and invited
 * (teamInvites), or invited by phone and name (teamMemberInvites); the communication records of a
 * résumé, which are the follow-ups (teamCharges).
 */
class TeamRoutes {
    static final int PAGE_SIZE = 15;

    static void register() {
        for (String method : new String[]{"GET", "POST", "PUT"}) {
            route(method, "/legacy/team_public_resume_url/{cursor}", TeamRoutes::pool);
            route(method, "/legacy/team_hot_jobs/{cursor}", TeamRoutes::hotJobs);
            route(method, "/legacy/constant_message_c_url", TeamRoutes::depCode);
            route(method, "/legacy/team_info/{teamId}", c -> settings(team(c, c.var("teamId"))));
            route(method, "/legacy/team_update", c -> save(c, BusinessRoutes.teamOf(c.store(), c.user())));
            route(method, "/legacy/team_create", TeamRoutes::create);
            route(method, "/legacy/team_code_info_url", TeamRoutes::card);
            route(method, "/legacy/team_qr_code_url", c -> WebRoutes.qrCode(c.store(),
                    BusinessRoutes.teamOf(c.store(), c.user()).get("teamId").getAsString()));
            route(method, "/legacy/range_message_url/{depId}/{cursor}", TeamRoutes::subTeams);
            route(method, "/legacy/count_message_url/{teamId}", TeamRoutes::joinRequests);
            route(method, "/legacy/id_message_url/{id}", c -> answerJoin(c, true));
            route(method, "/legacy/number_message_url/{id}", c -> answerJoin(c, false));
            route(method, "/legacy/quoted_message_url/{mobile}", TeamRoutes::findUser);
            route(method, "/legacy/quoted_time_message_url/{userId}", TeamRoutes::inviteUser);
            route(method, "/legacy/team_invite_member", TeamRoutes::inviteByPhone);
            route(method, "/legacy/communication_list/{resumeId}/{cursor}", TeamRoutes::communications);
            route(method, "/legacy/add_communication_record", TeamRoutes::addCommunication);
        }
    }

    /** The page of the list from the cursor (records), with the cursor of the next page, 0 after the last. */
    static JsonObject page(StubServer.Call c, JsonArray all) {
        return page(c, all, PAGE_SIZE);
    }

    static JsonObject page(StubServer.Call c, JsonArray all, int size) {
        c.user();
        int cursor = Integer.parseInt(c.var("cursor"));
        JsonArray records = new JsonArray();
        for (int i = cursor; i < Math.min(all.size(), cursor + size); i++) {
            records.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("cursor", cursor + records.size() < all.size() ? cursor + records.size() : 0);
        return data;
    }

    /** The résumés that the user's team shares. */
    private static Object pool(StubServer.Call c) {
        JsonElement teamId = BusinessRoutes.teamOf(c.store(), c.user()).get("teamId");
        JsonArray pool = new JsonArray();
        for (JsonElement e : c.store().list("teamResumes")) {
            if (e.getAsJsonObject().get("teamId").equals(teamId)) {
                pool.add(e);
            }
        }
        return page(c, pool);
    }

    private static Object hotJobs(StubServer.Call c) {
        return page(c, highestFirst(c.store().list("jobs"), "browseNumber"));
    }

    /** The list, its highest values of the field first. */
    private static JsonArray highestFirst(JsonArray list, String field) {
        List<JsonElement> items = new ArrayList<>();
        list.forEach(items::add);
        items.sort((a, b) -> Long.compare(b.getAsJsonObject().get(field).getAsLong(), a.getAsJsonObject().get(field).getAsLong()));
        JsonArray sorted = new JsonArray();
        items.forEach(sorted::add);
        return sorted;
    }

    /** The association code of the user's own department (id). */
    private static Object depCode(StubServer.Call c) {
        JsonObject team = BusinessRoutes.teamOf(c.store(), c.user());
        if (!team.get("depId").getAsString().equals(c.required("id"))) {
            throw new StubServer.ApiError(NOT_FOUND, "部门不存在");
        }
        team.addProperty("depCode", c.required("code"));
        return new JsonObject();
    }

    private static JsonObject team(StubServer.Call c, String teamId) {
        c.user();
        JsonObject team = c.store().find("teams", "teamId", teamId);
        if (team == null) {
            throw new StubServer.ApiError(NOT_FOUND, "团队不存在");
        }
        return team;
    }

    private static final String[] SETTINGS = {"joinType", "auth", "submitJob", "jobAuth", "allowAnonymousBrowse",
            "recyclePeriod", "teamResumeQuota", "norm"};

    private static JsonObject settings(JsonObject team) {
        JsonObject info = new JsonObject();
        info.add("id", team.get("teamId"));
        info.add("name", team.get("teamName"));
        info.addProperty("userId", team.get("adminUserId").getAsString());
        for (String field : SETTINGS) {
            if (team.has(field)) {
                info.add(field, team.get(field));
            }
        }
        return info;
    }

    /** The team takes the settings of the form: its name and each setting sent. */
    private static Object save(StubServer.Call c, JsonObject team) {
        team.addProperty("teamName", c.required("name"));
        for (String field : SETTINGS) {
            if (c.param(field) != null) {
                team.add(field, c.param(field));
            }
        }
        return team.get("teamId");
    }

    /** A new team of a user who has none, the user its admin and first member. */
    private static Object create(StubServer.Call c) {
        JsonObject user = c.user();
        String userId = user.get("id").getAsString();
        for (JsonElement e : c.store().list("teams")) {
            for (JsonElement member : e.getAsJsonObject().getAsJsonArray("members")) {
                if (member.getAsString().equals(userId)) {
                    throw new StubServer.ApiError(BAD_REQUEST, "您已加入团队");
                }
            }
        }
        JsonObject team = new JsonObject();
        team.addProperty("teamId", Long.parseLong(newId(c.store().list("teams"), "teamId")));
        team.addProperty("depId", Long.parseLong(newId(c.store().list("teams"), "depId")));
        team.addProperty("depName", "");
        team.addProperty("depCode", "");
        team.addProperty("adminUserId", userId);
        team.addProperty("parentId", 0);
        JsonArray members = new JsonArray();
        members.add(userId);
        team.add("members", members);
        c.store().list("teams").add(team);
        return save(c, team);
    }

    private static String newId(JsonArray list, String field) {
        long max = 0;
        for (JsonElement e : list) {
            max = Math.max(max, e.getAsJsonObject().get(field).getAsLong());
        }
        return String.valueOf(max + 1);
    }

    /** A team's line: its admin, numbers and department. */
    private static JsonObject row(Store store, JsonObject team) {
        JsonObject admin = store.find("users", "id", team.get("adminUserId").getAsString());
        JsonObject row = new JsonObject();
        for (String key : new String[]{"teamId", "teamName", "depId", "depName", "depCode"}) {
            row.add(key, team.get(key));
        }
        row.add("userId", admin.get("id"));
        row.add("userName", admin.get("name"));
        row.add("userAvatar", admin.get("avatar"));
        row.addProperty("isAdmin", true);
        row.addProperty("subordinate", children(store, team).size());
        int clients = 0;
        for (JsonElement e : store.list("teamClients")) {
            clients += e.getAsJsonObject().get("userId").equals(admin.get("id")) ? 1 : 0;
        }
        row.addProperty("clientNumber", clients);
        return row;
    }

    private static JsonArray children(Store store, JsonObject team) {
        JsonArray children = new JsonArray();
        for (JsonElement e : store.list("teams")) {
            if (e.getAsJsonObject().get("parentId").getAsString().equals(team.get("teamId").getAsString())) {
                children.add(e);
            }
        }
        return children;
    }

    /** The card that the user's team code shows: the admin, the company, the numbers. */
    private static Object card(StubServer.Call c) {
        JsonObject team = BusinessRoutes.teamOf(c.store(), c.user());
        JsonObject card = row(c.store(), team);
        JsonObject admin = c.store().find("users", "id", team.get("adminUserId").getAsString());
        for (String key : new String[]{"companyShortName", "companyName", "companyAddress"}) {
            card.addProperty(key, SignInRoutes.text(admin, key));
        }
        return card;
    }

    /** The sub-teams of the department's team, a page from the cursor. */
    private static Object subTeams(StubServer.Call c) {
        JsonObject team = c.store().find("teams", "depId", c.var("depId"));
        if (team == null) {
            throw new StubServer.ApiError(NOT_FOUND, "部门不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : children(c.store(), team)) {
            rows.add(row(c.store(), e.getAsJsonObject()));
        }
        return page(c, rows);
    }

    /** The requests to join the team, for its admin (1000 for anyone else). */
    private static Object joinRequests(StubServer.Call c) {
        JsonObject team = team(c, c.var("teamId"));
        if (!team.get("adminUserId").getAsString().equals(c.user().get("id").getAsString())) {
            throw new StubServer.ApiError(1000, "您没有权限");
        }
        JsonArray requests = new JsonArray();
        for (JsonElement e : c.store().list("teamJoinRequests")) {
            if (e.getAsJsonObject().get("teamId").getAsString().equals(c.var("teamId"))) {
                requests.add(e);
            }
        }
        return requests;
    }

    /** The admin accepts a request still pending (the user joins the team: status 1) or refuses it (2). */
    private static Object answerJoin(StubServer.Call c, boolean accept) {
        JsonObject request = c.store().find("teamJoinRequests", "id", c.var("id"));
        JsonObject team = request == null ? null : c.store().find("teams", "teamId", request.get("teamId").getAsString());
        if (team == null || !team.get("adminUserId").getAsString().equals(c.user().get("id").getAsString())) {
            throw new StubServer.ApiError(NOT_FOUND, "申请不存在");
        }
        if (request.get("status").getAsInt() != 0) {
            throw new StubServer.ApiError(BAD_REQUEST, "申请已处理");
        }
        request.addProperty("status", accept ? 1 : 2);
        if (accept) {
            team.getAsJsonArray("members").add(request.get("userId"));
        }
        return new JsonObject();
    }

    /** The user with this phone; no data when none has it (the app then offers to invite by phone and name). */
    private static Object findUser(StubServer.Call c) {
        c.user();
        JsonObject user = c.store().find("users", "mobile", c.var("mobile"));
        if (user == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject found = new JsonObject();
        for (String key : new String[]{"id", "name", "avatar", "mobile"}) {
            found.add(key, user.get(key));
        }
        return found;
    }

    /** Invites the user to the inviter's team: the invitation waits for the user's answer. */
    private static Object inviteUser(StubServer.Call c) {
        JsonObject inviter = c.user();
        JsonObject team = BusinessRoutes.teamOf(c.store(), inviter);
        String userId = c.var("userId");
        if (c.store().find("users", "id", userId) == null) {
            throw new StubServer.ApiError(NOT_FOUND, "用户不存在");
        }
        for (JsonElement e : c.store().list("teamInvites")) {
            JsonObject invite = e.getAsJsonObject();
            if (invite.get("inviteeUserId").getAsString().equals(userId) && invite.get("id").equals(team.get("teamId"))) {
                throw new StubServer.ApiError(BAD_REQUEST, "已邀请过该用户");
            }
        }
        JsonObject invite = new JsonObject();
        invite.addProperty("departmentId", Long.parseLong(newId(c.store().list("teamInvites"), "departmentId")));
        invite.add("id", team.get("teamId"));
        invite.addProperty("inviteeUserId", userId);
        invite.add("teamName", team.get("teamName"));
        invite.add("userName", inviter.get("name"));
        invite.add("userAvatar", inviter.get("avatar"));
        invite.add("mobile", inviter.get("mobile"));
        for (String key : new String[]{"companyShortName", "companyName", "companyAddress", "norm"}) {
            invite.addProperty(key, SignInRoutes.text(key.equals("norm") ? team : inviter, key));
        }
        invite.addProperty("createTime", System.currentTimeMillis());
        c.store().list("teamInvites").add(invite);
        return new JsonObject();
    }

    /** Invites someone by phone and name to the inviter's team. */
    private static Object inviteByPhone(StubServer.Call c) {
        JsonObject team = BusinessRoutes.teamOf(c.store(), c.user());
        JsonObject invite = new JsonObject();
        invite.add("teamId", team.get("teamId"));
        invite.addProperty("mobile", c.required("mobile"));
        invite.addProperty("name", c.required("name"));
        c.store().list("teamMemberInvites").add(invite);
        return new JsonObject();
    }

    /** The communication records of a résumé, the newest first, a page from the cursor. */
    private static Object communications(StubServer.Call c) {
        JsonArray records = new JsonArray();
        for (JsonElement e : c.store().list("teamCharges")) {
            if (e.getAsJsonObject().get("resumeId").getAsString().equals(c.var("resumeId"))) {
                records.add(e);
            }
        }
        return page(c, highestFirst(records, "createTime"));
    }

    /** A new communication record of a résumé by the user: the follow-up due next. */
    private static Object addCommunication(StubServer.Call c) {
        JsonObject user = c.user();
        JsonObject record = new JsonObject();
        record.addProperty("id", Long.parseLong(c.store().newId("teamCharges")));
        record.add("belongUserId", user.get("id"));
        record.add("belongUserName", user.get("name"));
        for (String field : new String[]{"resumeId", "followUserId", "commentContent", "intention"}) {
            record.addProperty(field, c.required(field));
        }
        JsonObject resume = c.store().find("resumes", "id", c.text("resumeId"));
        record.addProperty("followUserName", resume == null ? "" : SignInRoutes.text(resume, "name"));
        record.addProperty("nextFollowDate", Long.parseLong(c.required("nextFollowDate")));
        record.addProperty("returnPrompt", c.text("returnPrompt"));
        long now = System.currentTimeMillis();
        record.addProperty("createTime", now);
        record.addProperty("modifyTime", now);
        c.store().list("teamCharges").add(record);
        return record;
    }
}
