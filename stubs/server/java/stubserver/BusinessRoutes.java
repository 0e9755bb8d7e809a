package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * The business side: the adviser's team (its info, sub-teams, clients and the follow-ups they are
 * in charge of), from the teams, teamClients and teamCharges of data.json.
 */
class BusinessRoutes {
    static final int PAGE_SIZE = 10;

    static void register() {
        for (String method : new String[]{"GET", "POST", "PUT"}) {
            route(method, "/legacy/constant_message_b_url", c -> teamInfo(c.store(), c.user()));
            route(method, "/legacy/team_charge_list/{userId}/{status}/{cursor}", BusinessRoutes::charges);
        }
    }

    /** The team the user belongs to. */
    static JsonObject teamOf(Store store, JsonObject user) {
        String userId = user.get("id").getAsString();
        for (JsonElement e : store.list("teams")) {
            JsonObject team = e.getAsJsonObject();
            for (JsonElement member : team.getAsJsonArray("members")) {
                if (member.getAsString().equals(userId)) {
                    return team;
                }
            }
        }
        throw new StubServer.ApiError(NOT_FOUND, "您还没有加入团队");
    }

    private static JsonObject teamInfo(Store store, JsonObject user) {
        JsonObject team = teamOf(store, user);
        long teamId = team.get("teamId").getAsLong();
        String userId = user.get("id").getAsString();
        JsonObject info = new JsonObject();
        for (String key : new String[]{"teamId", "teamName", "depId", "depName", "depCode"}) {
            info.add(key, team.get(key));
        }
        info.addProperty("userId", userId);
        info.addProperty("userName", user.get("name").getAsString());
        info.add("userAvatar", user.get("avatar"));
        info.addProperty("isAdmin", userId.equals(team.get("adminUserId").getAsString()));
        info.addProperty("subordinate", count(store.list("teams"), "parentId", String.valueOf(teamId)));
        info.addProperty("clientNumber", count(store.list("teamClients"), "userId", userId));
        info.addProperty("resumeNumber", store.list("resumes").size());
        info.addProperty("hotJobNumber", store.list("jobs").size());
        info.addProperty("newMsgNumber", count(store.list("teamCharges"), "followUserId", userId));
        return info;
    }

    private static int count(JsonArray list, String field, String value) {
        int n = 0;
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                n++;
            }
        }
        return n;
    }

    /** The follow-ups of a user, not yet due (notExpired) or overdue (expired), a page from the cursor. */
    private static Object charges(StubServer.Call c) {
        c.user();
        boolean expired = "expired".equals(c.var("status"));
        long now = System.currentTimeMillis();
        JsonArray matching = new JsonArray();
        for (JsonElement e : c.store().list("teamCharges")) {
            JsonObject charge = e.getAsJsonObject();
            if (charge.get("followUserId").getAsString().equals(c.var("userId"))
                    && (charge.get("nextFollowDate").getAsLong() < now) == expired) {
                matching.add(charge);
            }
        }
        int cursor = Integer.parseInt(c.var("cursor"));
        JsonArray records = new JsonArray();
        for (int i = cursor; i < Math.min(matching.size(), cursor + PAGE_SIZE); i++) {
            records.add(matching.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("cursor", cursor + records.size() < matching.size() ? cursor + records.size() : 0);
        return data;
    }
}
