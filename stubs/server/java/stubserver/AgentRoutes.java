package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static stubserver.SignInRoutes.text;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * The agent service (egent): the recruiting tasks an adviser may take on (hot), has taken on (doing)
 * or has given up, each list filtered by the posted conditions and paged by its cursor; taking a task
 * on and giving it up move it between the signed-in user's lists; a task's job is switched by refresh;
 * the tags the filter offers.
 * From agentJobs of data.json, whose doingBy and givenUpBy hold the users' ids.
 */
class AgentRoutes {
    /** The page size the lists' adapter takes. */
    static final int PAGE = 15;

    static void register() {
        for (String method : new String[]{"GET", "POST", "PUT"}) {
            route(method, "/legacy/server_myagent_list_url/{cursor}", c -> page(c, null));
            route(method, "/legacy/server_myagent_jobs_url/{cursor}", c -> page(c, "doingBy"));
            route(method, "/legacy/server_myagent_giveup_url/{cursor}", c -> page(c, "givenUpBy"));
            route(method, "/legacy/server_agent_job_url/{id}", c -> move(c, "givenUpBy", "doingBy"));
            route(method, "/legacy/server_cancel_agent_job_url/{id}", c -> move(c, "doingBy", "givenUpBy"));
            route(method, "/legacy/job_refresh_url", AgentRoutes::refresh);
            route(method, "/legacy/server_job_tag_url", c -> tags(c.store()));
        }
    }

    /** The user's tasks in one list (null: those in neither of the user's lists), a page from the cursor. */
    private static JsonObject page(StubServer.Call c, String list) {
        JsonPrimitive userId = new JsonPrimitive(text(c.user(), "id"));
        JsonArray matching = new JsonArray();
        for (JsonElement e : c.store().list("agentJobs")) {
            JsonObject task = e.getAsJsonObject();
            boolean doing = task.getAsJsonArray("doingBy").contains(userId);
            boolean givenUp = task.getAsJsonArray("givenUpBy").contains(userId);
            boolean listed = list == null ? !doing && !givenUp : task.getAsJsonArray(list).contains(userId);
            if (listed && matches(c, task)) {
                JsonObject view = task.deepCopy();
                view.remove("doingBy");
                view.remove("givenUpBy");
                matching.add(view);
            }
        }
        int cursor = Integer.parseInt(c.var("cursor"));
        JsonArray records = new JsonArray();
        for (int i = cursor; i < Math.min(cursor + PAGE, matching.size()); i++) {
            records.add(matching.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("total", matching.size());
        data.addProperty("cursor", cursor + records.size());
        return data;
    }

    /** The filter the agent search view posts: pay, service fee, tags and job types. */
    private static boolean matches(StubServer.Call c, JsonObject task) {
        return within(c, "minSalary", "maxSalary", task.get("salary").getAsInt(), task.get("salaryHigh").getAsInt())
                && within(c, "minRebate", "maxRebate", task.get("rebate").getAsInt(), task.get("rebate").getAsInt())
                && anyOf(c.param("tagId"), task.getAsJsonArray("tag"))
                && anyOf(c.param("jobTypeId"), task.getAsJsonArray("post"));
    }

    private static boolean within(StubServer.Call c, String min, String max, int low, int high) {
        return low >= c.number(min, Integer.MIN_VALUE) && high <= c.number(max, Integer.MAX_VALUE);
    }

    /** No ids asked for, or one of the items has one of them. */
    private static boolean anyOf(JsonElement ids, JsonArray items) {
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) {
            return true;
        }
        for (JsonElement item : items) {
            for (JsonElement id : ids.getAsJsonArray()) {
                if (id.getAsLong() == item.getAsJsonObject().get("id").getAsLong()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Takes the task out of the user's one list and into the other. */
    private static JsonElement move(StubServer.Call c, String from, String to) {
        JsonPrimitive userId = new JsonPrimitive(text(c.user(), "id"));
        JsonObject task = c.store().find("agentJobs", "id", c.var("id"));
        if (task == null) {
            throw new StubServer.ApiError(NOT_FOUND, "任务不存在");
        }
        task.getAsJsonArray(from).remove(userId);
        if (!task.getAsJsonArray(to).contains(userId)) {
            task.getAsJsonArray(to).add(userId);
        }
        return null;
    }

    /** The tags the tasks carry, each once: the tag filter's choices. */
    private static JsonArray tags(Store store) {
        JsonArray tags = new JsonArray();
        java.util.Set<Long> seen = new java.util.HashSet<>();
        for (JsonElement e : store.list("agentJobs")) {
            for (JsonElement tag : e.getAsJsonObject().getAsJsonArray("tag")) {
                if (seen.add(tag.getAsJsonObject().get("id").getAsLong())) {
                    tags.add(tag);
                }
            }
        }
        return tags;
    }

    /** Switches the job of a task the user has taken on. */
    private static JsonElement refresh(StubServer.Call c) {
        c.user();
        JsonObject task = c.store().find("agentJobs", "toCJobId", c.required("seekerJobId"));
        if (task == null) {
            throw new StubServer.ApiError(NOT_FOUND, "岗位不存在");
        }
        task.addProperty("switchStatus", c.required("switchStatus"));
        return null;
    }
}
