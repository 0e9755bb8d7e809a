/*
 * Serves the app's start-up requests from the Store's collections and objects. Announcements and
 * popups go through active, which drops disabled, deleted, not-yet-started and ended entries and
 * sorts by sort, while advert groups and site configs are matched by exact text. Version update
 * compares header v with appVersion's versionCode, and a missing or non-numeric header counts as
 * current. Device uploads, task progress and visit counts change only the in-memory data, and each
 * task counts up to its maxNum.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.BAD_REQUEST;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.route;

/**
 * The app's start: announcement, hot patch, launch picture, adverts, popups, strategies, version
 * update, guide configuration, device upload, integral tasks, the IM user and the daily visit.
 */
class StartRoutes {

    static void register() {
        route("GET", "/sty/v1/tools/popups/announcement", c -> active(c.store().list("announcements"), null, null));
        route("GET", "/tool/v1/hot/update/c/ali", c -> c.store().object("hotPatch"));
        route("GET", "/us/v1/tools/launch", c -> c.store().object("launch"));
        route("GET", "/us/v1/tools/update", StartRoutes::versionUpdate);
        route("GET", "/us/v1/tools/popups", c -> active(c.store().list("popups"), null, null));
        route("GET", "/sty/v1/tools/popups", c -> active(c.store().list("popups"), "position", c.required("position")));
        route("GET", "/sty/v1/strategy", c -> {
            JsonObject strategy = c.store().find("strategies", "group", c.required("group"));
            if (strategy == null) {
                throw new StubServer.ApiError(NOT_FOUND, "策略不存在");
            }
            return strategy;
        });
        route("GET", "/advert/advert/findAdvertInfo", StartRoutes::adverts);
        route("GET", "/us/v2/advertGroup/list", c -> {
            String siteType = c.text("siteType");
            return filter(c.store().list("advertGroups"), "group", c.required("group"),
                    siteType.isEmpty() ? null : "siteType", siteType);
        });
        route("GET", "/us/common/appConfig/getConfigBySite", c -> filter(c.store().list("siteConfigs"), "site", c.required("site"), null, null));
        route("GET", "/Android/android_guide_conf.json", c -> new StubServer.Raw(c.store().object("guideConf")));
        route("PUT", "/pus/v1/device/", StartRoutes::device);
        route("GET", "/in/task/list", StartRoutes::integralTasks);
        route("POST", "/in/task/finish", StartRoutes::finishTask);
        route("GET", "/im/v1/user", c -> imUser(c.user()));
        route("PUT", "/us/v1/user/visits/index", c -> {
            JsonObject user = c.user();
            user.addProperty("visits", (user.has("visits") ? user.get("visits").getAsInt() : 0) + 1);
            user.addProperty("lastVisitTime", System.currentTimeMillis());
            return new JsonObject();
        });
    }

    /**
     * The entries in force now (not disabled or deleted, started, not ended), optionally only those
     * whose field has the value, ordered by sort.
     */
    private static JsonArray active(JsonArray all, String field, String value) {
        long now = System.currentTimeMillis();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (number(o, "disabled") != 0 || number(o, "deleted") != 0 || number(o, "startAt") > now) {
                continue;
            }
            if (o.has("endAt") && !o.get("endAt").isJsonNull() && o.get("endAt").getAsLong() < now) {
                continue;
            }
            if (field != null && !value.equals(SignInRoutes.text(o, field))) {
                continue;
            }
            found.add(o);
        }
        found.sort(Comparator.comparingLong(o -> number(o, "sort")));
        JsonArray result = new JsonArray();
        found.forEach(result::add);
        return result;
    }

    /** The entries whose fields have the values (a null field is not checked). */
    private static JsonArray filter(JsonArray all, String field, String value, String field2, String value2) {
        JsonArray result = new JsonArray();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(SignInRoutes.text(o, field)) && (field2 == null || value2.equals(SignInRoutes.text(o, field2)))) {
                result.add(o);
            }
        }
        return result;
    }

    private static long number(JsonObject o, String field) {
        JsonElement value = o.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    /** Adverts of an ad unit in their order; a keyword keeps those whose title or text holds it. */
    private static Object adverts(StubServer.Call c) {
        String unitCode = c.required("unitCode");
        String keyword = c.text("keyword");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : c.store().list("adverts")) {
            JsonObject advert = e.getAsJsonObject();
            if (!unitCode.equals(SignInRoutes.text(advert, "unitCode"))) {
                continue;
            }
            JsonObject display = advert.getAsJsonObject("displayInfoDTO");
            if (!keyword.isEmpty() && (display == null
                    || !(SignInRoutes.text(display, "title") + " " + SignInRoutes.text(display, "description")).contains(keyword))) {
                continue;
            }
            found.add(advert);
        }
        found.sort(Comparator.comparingLong(o -> number(o, "order")));
        JsonArray result = new JsonArray();
        found.forEach(result::add);
        return result;
    }

    /** The newest version; update is true when it is newer than the app's version code (header v). */
    private static Object versionUpdate(StubServer.Call c) {
        JsonObject latest = c.store().object("appVersion");
        int newest = latest.get("versionCode").getAsInt();
        int current;
        try {
            current = Integer.parseInt(c.header("v"));
        } catch (RuntimeException e) {
            current = newest;
        }
        JsonObject data = new JsonObject();
        data.addProperty("update", newest > current);
        data.addProperty("versionCode", String.valueOf(newest));
        data.add("level", latest.get("level"));
        data.add("full", latest.get("full"));
        data.add("features", latest.get("features"));
        return data;
    }

    /** Stores the device's push ids and facts, under its uuid, with the signed-in user if any. */
    private static Object device(StubServer.Call c) {
        String uuid = c.required("uuid");
        Store store = c.store();
        JsonObject device = store.find("devices", "uuid", uuid);
        if (device == null) {
            device = new JsonObject();
            store.list("devices").add(device);
        }
        for (String key : c.params.keySet()) {
            device.add(key, c.params.get(key));
        }
        JsonObject user = store.userOfToken(c.token());
        if (user != null) {
            device.addProperty("userId", SignInRoutes.text(user, "id"));
        }
        return new JsonObject();
    }

    /** The task lists with the user's own counts (doneNum). */
    private static Object integralTasks(StubServer.Call c) {
        JsonObject user = c.user();
        // The lists are deep-copied so the per-user doneNum is never written into the shared
        // integralTasks object.
        JsonObject lists = c.store().object("integralTasks").deepCopy();
        for (String group : lists.keySet()) {
            for (JsonElement e : lists.getAsJsonArray(group)) {
                JsonObject task = e.getAsJsonObject();
                task.addProperty("doneNum", doneNum(c.store(), user, task.get("id").getAsString()));
            }
        }
        return lists;
    }

    private static int doneNum(Store store, JsonObject user, String taskId) {
        JsonObject progress = progress(store, user, taskId);
        return progress == null ? 0 : progress.get("doneNum").getAsInt();
    }

    private static JsonObject progress(Store store, JsonObject user, String taskId) {
        String userId = SignInRoutes.text(user, "id");
        for (JsonElement e : store.list("integralProgress")) {
            JsonObject p = e.getAsJsonObject();
            if (userId.equals(SignInRoutes.text(p, "userId")) && taskId.equals(SignInRoutes.text(p, "taskId"))) {
                return p;
            }
        }
        return null;
    }

    /** Counts one more done of the task, up to its maxNum. */
    private static Object finishTask(StubServer.Call c) {
        JsonObject user = c.user();
        String taskId = c.required("taskId");
        JsonObject task = null;
        JsonObject lists = c.store().object("integralTasks");
        for (String group : lists.keySet()) {
            for (JsonElement e : lists.getAsJsonArray(group)) {
                if (taskId.equals(SignInRoutes.text(e.getAsJsonObject(), "id"))) {
                    task = e.getAsJsonObject();
                }
            }
        }
        if (task == null) {
            throw new StubServer.ApiError(NOT_FOUND, "任务不存在");
        }
        JsonObject progress = progress(c.store(), user, taskId);
        if (progress == null) {
            progress = new JsonObject();
            progress.addProperty("userId", SignInRoutes.text(user, "id"));
            progress.addProperty("taskId", taskId);
            progress.addProperty("doneNum", 0);
            c.store().list("integralProgress").add(progress);
        }
        int done = progress.get("doneNum").getAsInt();
        if (done >= task.get("maxNum").getAsInt()) {
            throw new StubServer.ApiError(BAD_REQUEST, "任务已完成");
        }
        progress.addProperty("doneNum", done + 1);
        return new JsonObject();
    }

    /** IMUSER: the user's chat identity. */
    static JsonObject imUser(JsonObject user) {
        JsonObject im = new JsonObject();
        String nickname = SignInRoutes.text(user, "nickname");
        im.addProperty("name", nickname.isEmpty() ? SignInRoutes.text(user, "name") : nickname);
        im.addProperty("ryRegisterId", SignInRoutes.text(user, "ryRegisterId"));
        im.addProperty("ryToken", SignInRoutes.text(user, "ryToken"));
        im.addProperty("portrait", SignInRoutes.text(user, "avatar"));
        return im;
    }
}
